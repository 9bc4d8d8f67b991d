package NorviRix;

/**
 * The collation item of an index list.
 */
public class CollationItem extends IndexItem {
  public CollationItem(String collation) {
    super(collation);
  }

  /**
   * The collation name.
   */
  public String collation() {
    return name;
  }
}
