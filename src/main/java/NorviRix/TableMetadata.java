package NorviRix;

import java.util.List;

/**
 * The columns of one table.
 */
public class TableMetadata {
  private final List<ColumnInfo> columns;

  public TableMetadata(List<ColumnInfo> columns) {
    this.columns = columns;
  }

  public List<ColumnInfo> getColumns() {
    return columns;
  }

  /** The column of that name, ignoring case. */
  public ColumnInfo getColumnInfo(String name) throws QueryException {
    for (ColumnInfo c : columns) {
      if (StringUtil.equalsIgnoreCase(c.getName(), name))
        return c;
    }
    throw new QueryException("There is no column " + name + ".");
  }
}
