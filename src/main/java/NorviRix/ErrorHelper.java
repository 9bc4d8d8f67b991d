package NorviRix;

/**
 * Wraps request errors with a message that tells what to do next.
 */
public final class ErrorHelper {
  private ErrorHelper() {
  }

  /** The request digest expired: the caller retries, and the next request fetches a new digest. */
  public static AuthException wrapTimeout(AuthException error) {
    return new AuthException("The request digest has expired; retry the request. " + StringUtil.getMessage(error), error);
  }
}
