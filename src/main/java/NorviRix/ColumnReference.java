package NorviRix;

/**
 * A column, qualified by a table when getTable is not null.
 */
public class ColumnReference extends SelectItem {
  private final TableReference table;
  private final String columnName;

  public ColumnReference(TableReference table, String columnName) {
    this(table, columnName, null);
  }

  public ColumnReference(TableReference table, String columnName, String alias) {
    super(null, alias);
    this.table = table;
    this.columnName = columnName;
  }

  public TableReference getTable() {
    return table;
  }

  public String getColumnName() {
    return columnName;
  }

  /**
   * The explicit alias, else the column name: the name the column has in the select's output.
   */
  @Override
  public String getAlias() {
    return hasAlias() ? super.getAlias() : columnName;
  }

  @Override
  public String toString() {
    return (table == null ? "" : TableParser.quote(table.getAlias()) + ".") + TableParser.quote(columnName)
        + (hasAlias() ? " AS " + TableParser.quote(super.getAlias()) : "");
  }
}
