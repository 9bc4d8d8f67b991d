package NorviRix;

/**
 * A token read by TokenScanner: its kind and its text, as written (a quoted name keeps its quotes; the
 * end has no text, null).
 */
public class StatementToken {
  public final TokenType type;
  public final String rawText;
  private final Token token;

  StatementToken(Token token, String source) {
    this.token = token;
    switch (token.getKind()) {
      case WORD: type = TokenType.Word; break;
      case QUOTED: type = TokenType.Quoted; break;
      case NUMBER: type = TokenType.Number; break;
      case STRING: type = TokenType.String; break;
      case SYMBOL: type = TokenType.Symbol; break;
      default: type = TokenType.Null; break;
    }
    if (type == TokenType.Quoted || type == TokenType.String) {
      char open = source.charAt(token.getOffset());
      char close = open == '[' ? ']' : open;
      String text = token.getText().replace("" + close, "" + close + close);
      rawText = open + text + close;
    } else {
      rawText = type == TokenType.Null ? null : token.getText();
    }
  }

  /**
   * True for a word or symbol with this text, ignoring case.
   */
  public boolean is(String s) {
    return token.is(s);
  }

  /**
   * The text without its quotes.
   */
  String unquoted() {
    return token.getText();
  }
}
