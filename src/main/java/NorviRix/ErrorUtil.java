package NorviRix;

/**
 * Error text helpers. ExceptionUtil.getMessage calls getMessage here; StringUtil.getMessage is to
 * call it too.
 */
final class ErrorUtil {
  private ErrorUtil() {
  }

  /** The error's message, or its toString() when it has none. */
  static String getMessage(Throwable error) {
    String message = error.getMessage();
    return message != null ? message : error.toString();
  }
}
