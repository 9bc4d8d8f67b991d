package NorviRix;

/**
 * An index or order specification: its list of items.
 */
public class IndexSpec {
  private final TreeNodeList<IndexItem> items;

  public IndexSpec(TreeNodeList<IndexItem> items) {
    this.items = items;
  }

  public TreeNodeList<IndexItem> items() {
    return items;
  }
}
