package NorviRix;

/**
 * An item of an index or order list, named by a column.
 */
public class IndexItem extends Expression {
  final String name;

  public IndexItem(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
