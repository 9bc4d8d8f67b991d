package NorviRix;

/**
 * Writes index items as SQL: a name quoted in the given style, or as it is without one.
 */
public class vqb {
  private final eqb quote;

  public vqb(eqb quote) {
    this.quote = quote;
  }

  public String a(yrb item) throws Exception {
    return quote == null ? item.toString() : quote.b(ewb.a(item.name, quote));
  }
}
