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
}
