package NorviRix;

/**
 * Questions the insert command asks of columns and requests.
 */
public final class InsertChecks {
  private InsertChecks() {
  }

  /** Whether the column is a navigation key (other:navigationkey). */
  public static boolean a(SchemaColumn column) {
    return StringUtil.toBoolean(column.a("other:navigationkey"), false);
  }

  /** Whether the target column is a navigation key (other:navigationkey). */
  public static boolean a(TargetColumn column) {
    return StringUtil.toBoolean(column.N.get("other:navigationkey"), false);
  }

  /** The statement the request runs (its "statement" attribute). */
  public static ExecutableStatement b(CommandRequest request) throws DriverSqlException {
    ExecutableStatement statement = (ExecutableStatement) request.g("statement");
    if (statement == null)
      throw InsertErrors.e("The request has no statement.");
    return statement;
  }
}
