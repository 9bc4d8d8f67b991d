package NorviRix;

/**
 * * in the select list, or t.* when qualified by a table.
 */
public class WildcardItem extends SelectItem {
  private final TableReference table;

  public WildcardItem(TableReference table) {
    super(null, null);
    this.table = table;
  }

  public TableReference getTable() {
    return table;
  }

  /**
   * A bare * has no expression and is expanded per table; a qualified t.* is already expanded, so it
   * stands as its own expression.
   */
  @Override
  public Expression getExpression() {
    return table == null ? null : this;
  }

  @Override
  public String toString() {
    return (table == null ? "" : TableParser.quote(table.getAlias()) + ".") + "*";
  }
}
