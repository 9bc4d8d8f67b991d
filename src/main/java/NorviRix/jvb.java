package NorviRix;

/**
 * Reads rows and tables for the insert command.
 */
public final class jvb {
  private jvb() {
  }

  /** The value of the row's item of that column (ignoring case), or null. */
  public static String a(arb row, String column) {
    for (Object item : row) {
      if (StringUtil.equalsIgnoreCase(((brb) item).c(), column))
        return ((brb) item).e();
    }
    return null;
  }

  /** The columns of the connection's table. */
  public static tfd b(znb connection, String table) throws zpe {
    return connection.c(table);
  }
}
