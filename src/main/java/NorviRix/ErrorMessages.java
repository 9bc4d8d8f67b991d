package NorviRix;

/**
 * The same as ErrorFactory, under the names some functions call.
 */
public final class ErrorMessages {
  private ErrorMessages() {
  }

  public static AuthException create(String category, String message, Object[] params) {
    return ErrorFactory.create(category, message, params);
  }

  public static String translate(String message) {
    return ErrorFactory.localize(message);
  }
}
