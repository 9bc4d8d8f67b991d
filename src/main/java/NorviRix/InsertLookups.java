package NorviRix;

/**
 * Reads rows and tables for the insert command.
 */
public final class InsertLookups {
  private InsertLookups() {
  }

  /** The value of the row's item of that column (ignoring case), or null. */
  public static String rowValue(NodeList row, String column) {
    for (Object item : row) {
      if (StringUtil.equalsIgnoreCase(((InsertRowItem) item).column(), column))
        return ((InsertRowItem) item).value();
    }
    return null;
  }

  /** The columns of the connection's table. */
  public static TableColumns tableColumns(DataSourceConnection connection, String table) throws DriverSqlException {
    return connection.columns(table);
  }
}
