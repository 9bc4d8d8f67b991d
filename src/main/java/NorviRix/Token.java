package NorviRix;

/**
 * A token of SQL text: a word, a quoted identifier, a number, a string, a symbol or the end.
 */
public final class Token {
  public enum Kind {
    WORD, QUOTED, NUMBER, STRING, SYMBOL, EOF
  }

  private final Kind kind;
  private final String text;
  private final int offset;

  public Token(Kind kind, String text, int offset) {
    this.kind = kind;
    this.text = text;
    this.offset = offset;
  }

  public Kind getKind() {
    return kind;
  }

  /**
   * The token's text; for a quoted identifier or a string, without the quotes.
   */
  public String getText() {
    return text;
  }

  public int getOffset() {
    return offset;
  }

  /**
   * True for a word or symbol with this text, ignoring case. Quoted names and strings never match.
   */
  public boolean is(String s) {
    return (kind == Kind.WORD || kind == Kind.SYMBOL) && text.equalsIgnoreCase(s);
  }

  @Override
  public String toString() {
    return kind == Kind.EOF ? "end of statement" : text;
  }
}
