package NorviRix;

/**
 * Error text helpers. ExceptionUtil and StringUtil give the same message through getMessage.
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
