package NorviRix;

/**
 * Builds the insert command's errors.
 */
public final class obf {
  private obf() {
  }

  /** An error with the message. */
  public static zpe e(String message) {
    return new zpe("HY000", message);
  }

  /** An error whose message is the pattern with {0} replaced by the argument as plain text. */
  public static zpe d(String pattern, Object arg) {
    return e(StringUtil.format(pattern, arg));
  }

  /** The error of a failed request step, with the step's error as its cause. */
  public static zpe a(AuthException error) {
    zpe e = e(StringUtil.getMessage(error));
    e.initCause(error);
    return e;
  }
}
