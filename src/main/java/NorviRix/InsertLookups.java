package NorviRix;

/**
 * Reads rows and tables for the insert command.
 */
public final class InsertLookups {
  private InsertLookups() {
  }

  /** The value of the row's item of that column (ignoring case), or null. */
  public static String a(TreeNodeList row, String column) {
    for (Object item : row) {
      if (StringUtil.equalsIgnoreCase(((InsertRowItem) item).c(), column))
        return ((InsertRowItem) item).e();
    }
    return null;
  }

  /** The columns of the connection's table. */
  public static TableColumns b(DataSourceConnection connection, String table) throws DriverSqlException {
    return connection.c(table);
  }
}
