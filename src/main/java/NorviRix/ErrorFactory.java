package NorviRix;

/**
 * Builds the errors of functions and metadata.
 */
public final class ErrorFactory {
  private ErrorFactory() {
  }

  /**
   * An error of the category (such as "Function") whose message has {0}, {1}... replaced by the
   * parameters.
   */
  public static AuthException create(String category, String message, Object[] params) {
    return ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
        .withMessage(message, params)
        .withProperty("exception.category", category)
        .build());
  }

  /**
   * The message in the user's language. Messages are kept in English alone, so it comes back as it
   * is.
   */
  public static String localize(String message) {
    return message;
  }

  /** An error reading the service's metadata. */
  public static ProviderException metadataError(String message) {
    return new ProviderException(message);
  }
}
