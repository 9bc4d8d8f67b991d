/*
 * Builds an executor error as an AuthException with code 0 and the ErrorCategory named like the
 * executor category.
 */
package NorviRix;

/**
 * Makes the errors of the executors.
 */
public final class ExecutorErrors {
  private ExecutorErrors() {
  }

  public static AuthException create(ExecutorErrorCategory category, String message) {
    // The message is handed on with null in place of format arguments.
    return ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder()
        .withCode(0)
        .withCategory(category.category())
        .withMessage(message, null)
        .build());
  }
}
