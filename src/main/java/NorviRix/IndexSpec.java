package NorviRix;

/**
 * An index or order specification: its list of items.
 */
public class IndexSpec {
  private final NodeList<IndexItem> items;

  public IndexSpec(NodeList<IndexItem> items) {
    this.items = items;
  }

  public NodeList<IndexItem> items() {
    return items;
  }
}
