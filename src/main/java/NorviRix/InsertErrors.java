package NorviRix;

/**
 * Builds the insert command's errors.
 */
public final class InsertErrors {
  private InsertErrors() {
  }

  /** An error with the message. */
  public static DriverSqlException error(String message) {
    return new DriverSqlException("HY000", message);
  }

  /** An error whose message is the pattern with {0} replaced by the argument as plain text. */
  public static DriverSqlException formatted(String pattern, Object arg) {
    return error(StringUtil.format(pattern, arg));
  }

  /** The error of a failed request step, with the step's error as its cause. */
  public static DriverSqlException wrap(AuthException error) {
    DriverSqlException e = error(StringUtil.getMessage(error));
    e.initCause(error);
    return e;
  }
}
