package NorviRix;

/**
 * A token read by TokenScanner: its kind a and its text b, as written (a quoted name keeps its quotes; the end has
 * no text, null).
 */
public class StatementToken {
  public final TokenType a;
  public final String b;
  private final Token token;

  StatementToken(Token token, String source) {
    this.token = token;
    switch (token.getKind()) {
      case WORD: a = TokenType.Word; break;
      case QUOTED: a = TokenType.Quoted; break;
      case NUMBER: a = TokenType.Number; break;
      case STRING: a = TokenType.String; break;
      case SYMBOL: a = TokenType.Symbol; break;
      default: a = TokenType.Null; break;
    }
    if (a == TokenType.Quoted || a == TokenType.String) {
      char open = source.charAt(token.getOffset());
      char close = open == '[' ? ']' : open;
      String text = token.getText().replace("" + close, "" + close + close);
      b = open + text + close;
    } else {
      b = a == TokenType.Null ? null : token.getText();
    }
  }

  /**
   * True for a word or symbol with this text, ignoring case.
   */
  public boolean b(String s) {
    return token.is(s);
  }

  /**
   * The text without its quotes.
   */
  String c() {
    return token.getText();
  }
}
