package NorviRix;

/**
 * Builds the insert command's errors.
 */
public final class InsertErrors {
  private InsertErrors() {
  }

  /** An error with the message. */
  public static DriverSqlException e(String message) {
    return new DriverSqlException("HY000", message);
  }

  /** An error whose message is the pattern with {0} replaced by the argument as plain text. */
  public static DriverSqlException d(String pattern, Object arg) {
    return e(StringUtil.format(pattern, arg));
  }

  /** The error of a failed request step, with the step's error as its cause. */
  public static DriverSqlException a(AuthException error) {
    DriverSqlException e = e(StringUtil.getMessage(error));
    e.initCause(error);
    return e;
  }
}
