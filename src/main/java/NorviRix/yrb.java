package NorviRix;

/**
 * An item of an index or order list, named by a column.
 */
public class yrb extends Expression {
  final String name;

  public yrb(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
