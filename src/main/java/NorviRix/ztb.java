package NorviRix;

/**
 * A token read by aub: its kind a and its text b, as written (a quoted name keeps its quotes; the end has
 * no text, null).
 */
public class ztb {
  public final uub a;
  public final String b;
  private final Token token;

  ztb(Token token, String source) {
    this.token = token;
    switch (token.getKind()) {
      case WORD: a = uub.Word; break;
      case QUOTED: a = uub.Quoted; break;
      case NUMBER: a = uub.Number; break;
      case STRING: a = uub.String; break;
      case SYMBOL: a = uub.Symbol; break;
      default: a = uub.Null; break;
    }
    if (a == uub.Quoted || a == uub.String) {
      char open = source.charAt(token.getOffset());
      char close = open == '[' ? ']' : open;
      String text = token.getText().replace("" + close, "" + close + close);
      b = open + text + close;
    } else {
      b = a == uub.Null ? null : token.getText();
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
