package NorviRix;

/**
 * Two selects joined by UNION, INTERSECT or EXCEPT; its columns are those of the left side.
 */
public class CompoundSelect extends SelectStatement {
  private final SelectStatement left;
  private final String operator;
  private final SelectStatement right;

  public CompoundSelect(SelectStatement left, String operator, SelectStatement right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public SelectStatement getLeft() {
    return left;
  }

  public SelectStatement getRight() {
    return right;
  }

  @Override
  public NodeList<SelectItem> getColumns() {
    return left.getColumns();
  }

  @Override
  public String toString() {
    return left + " " + operator + " " + right;
  }
}
