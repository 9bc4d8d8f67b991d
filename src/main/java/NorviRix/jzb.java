package NorviRix;

/**
 * Makes the errors of the executors.
 */
public final class jzb {
  private jzb() {
  }

  public static AuthException a(pnb category, String message) {
    return ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
        .withCode(0)
        .withCategory(category.a())
        .withMessage(message, null)
        .build());
  }
}
