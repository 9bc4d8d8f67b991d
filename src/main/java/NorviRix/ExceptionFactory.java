package NorviRix;

/**
 * Turns any exception into the provider's AuthException, keeping its message and cause.
 */
public final class ExceptionFactory {

  private ExceptionFactory() {}

  public static AuthException create(Exception e) {
    if (e instanceof AuthException) {
      return (AuthException) e;
    }
    return new AuthException(StringUtil.asString(e), e);
  }
}
