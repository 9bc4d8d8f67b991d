package NorviRix;

import java.util.List;

/**
 * A result over a list of rows that hold their values by column name, with the options the query
 * ran with.
 */
public class ListResult implements QueryResult {
  private final ColumnInfo[] columns;
  private final List<OptionMap> rows;
  private final OptionMap options;

  public ListResult(ColumnInfo[] columns, List<OptionMap> rows, OptionMap options) {
    this.columns = columns;
    this.rows = rows;
    this.options = options;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  /**
   * The row's value of the column with that number in the result's columns.
   */
  @Override
  public String getValue(int row, int column) {
    return rows.get(row).get(columns[column].getName());
  }
}
