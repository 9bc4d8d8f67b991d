package NorviRix;

/**
 * The quote styles a dialect accepts for names: unquote(token) gives a quoted name without its quotes.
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
  public String unquote(StatementToken token) throws Exception {
    if (token.type != TokenType.Quoted || openQuotes.indexOf(token.rawText.charAt(0)) < 0)
      return null;
    return token.unquoted();
  }
}
