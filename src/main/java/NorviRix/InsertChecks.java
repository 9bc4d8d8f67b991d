package NorviRix;

/**
 * Questions the insert command asks of columns and requests.
 */
public final class InsertChecks {
  private InsertChecks() {
  }

  /** Whether the column is a navigation key (other:navigationkey). */
  public static boolean isNavigationKey(SchemaColumn column) {
    return StringUtil.toBoolean(column.getProperty("other:navigationkey"), false);
  }

  /** Whether the target column is a navigation key (other:navigationkey). */
  public static boolean isNavigationKey(TargetColumn column) {
    return StringUtil.toBoolean(column.properties.get("other:navigationkey"), false);
  }

  /** The statement the request runs (its "statement" attribute). */
  public static ExecutableStatement statement(CommandRequest request) throws DriverSqlException {
    ExecutableStatement statement = (ExecutableStatement) request.getAttribute("statement");
    if (statement == null)
      throw InsertErrors.error("The request has no statement.");
    return statement;
  }
}
