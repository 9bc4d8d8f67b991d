package NorviRix;

/**
 * The shared checked exception of the data-access layer.
 */
public class AuthException extends ProviderException {
  public AuthException() {
  }

  public AuthException(String message) {
    super(message);
  }

  public AuthException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * An error of the named function (or other source); its message starts with that name.
   */
  public AuthException(String functionName, String message) {
    super(functionName == null ? message : functionName + ": " + message);
  }
}
