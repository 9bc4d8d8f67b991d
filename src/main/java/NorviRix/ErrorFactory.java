package NorviRix;

/**
 * Builds the errors that providers throw.
 */
public final class ErrorFactory {
  private ErrorFactory() {
  }

  /** An error reading the service's metadata. */
  public static ProviderException metadataError(String message) {
    return new ProviderException(message);
  }
}
