package NorviRix;

/**
 * Turns driver errors into the checked exception callers throw.
 */
public final class ExceptionFactory {
  private ExceptionFactory() {
  }

  /**
   * A driver error is already an AuthException and is thrown as it is.
   */
  public static AuthException create(AuthenticationException e) {
    return e;
  }
}
