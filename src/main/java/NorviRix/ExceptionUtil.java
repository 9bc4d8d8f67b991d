package NorviRix;

/**
 * Error text helper; the same as ErrorUtil.getMessage.
 */
final class ExceptionUtil {
  private ExceptionUtil() {
  }

  static String getMessage(Throwable error) {
    return ErrorUtil.getMessage(error);
  }
}
