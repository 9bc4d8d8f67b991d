package NorviRix;

/**
 * The quote styles a dialect accepts for names: a(token) gives a quoted name without its quotes.
 */
public class QuotedNameReader {
  private final String openQuotes;

  /**
   * openQuotes holds the opening characters accepted, e.g. "[\"".
   */
  public QuotedNameReader(String openQuotes) {
    this.openQuotes = openQuotes;
  }

  /**
   * The name of a token quoted in an accepted style, else null.
   */
  public String a(StatementToken token) throws Exception {
    if (token.a != TokenType.Quoted || openQuotes.indexOf(token.b.charAt(0)) < 0)
      return null;
    return token.c();
  }
}
