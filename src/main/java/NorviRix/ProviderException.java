package NorviRix;

/**
 * A checked error of a metadata or data provider; AuthException is one kind of it.
 */
public class ProviderException extends Exception {
  public ProviderException() {
  }

  public ProviderException(String message) {
    super(message);
  }

  public ProviderException(String message, Throwable cause) {
    super(message, cause);
  }
}
