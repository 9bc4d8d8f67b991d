package NorviRix;

/**
 * Writes index items as SQL: a name quoted in the given style, or as it is without one.
 */
public class IndexItemWriter {
  private final QuoteStyle quote;

  public IndexItemWriter(QuoteStyle quote) {
    this.quote = quote;
  }

  public String write(IndexItem item) throws Exception {
    return quote == null ? item.toString() : quote.quote(NameEscaper.escape(item.name, quote));
  }
}
