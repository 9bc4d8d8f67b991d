package NorviRix;

/**
 * Makes the errors of the executors.
 */
public final class ExecutorErrors {
  private ExecutorErrors() {
  }

  public static AuthException a(ExecutorErrorCategory category, String message) {
    return ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
        .withCode(0)
        .withCategory(category.a())
        .withMessage(message, null)
        .build());
  }
}
