package NorviRix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A table's column map: TableMetadata looked up by column name.
 */
public class TableColumns extends TableMetadata {
  public TableColumns(SchemaColumn... columns) {
    super(new ArrayList<ColumnInfo>(Arrays.asList(columns)));
  }

  /** The column of that name, ignoring case. */
  public SchemaColumn column(String column) throws DriverSqlException {
    for (ColumnInfo c : getColumns()) {
      if (StringUtil.equalsIgnoreCase(c.getName(), column))
        return (SchemaColumn) c;
    }
    throw InsertErrors.formatted("The column '{0}' does not exist.", column);
  }
}
