package NorviRix;

/**
 * Questions the insert command asks of columns and requests.
 */
public final class qbf {
  private qbf() {
  }

  /** Whether the column is a navigation key (other:navigationkey). */
  public static boolean a(ymb column) {
    return StringUtil.toBoolean(column.a("other:navigationkey"), false);
  }

  /** Whether the target column is a navigation key (other:navigationkey). */
  public static boolean a(rif column) {
    return StringUtil.toBoolean(column.N.get("other:navigationkey"), false);
  }

  /** The statement the request runs (its "statement" attribute). */
  public static itb b(ype request) throws zpe {
    itb statement = (itb) request.g("statement");
    if (statement == null)
      throw obf.e("The request has no statement.");
    return statement;
  }
}
