package NorviRix;

/**
 * An index or order specification: its list of items.
 */
public class asb {
  private final arb<yrb> items;

  public asb(arb<yrb> items) {
    this.items = items;
  }

  public arb<yrb> o() {
    return items;
  }
}
