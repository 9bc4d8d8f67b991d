package NorviRix;

/**
 * Builds the column catalog of a connection from the service's metadata.
 */
public interface MetadataProvider {
  void initialize(ConnectionContext client) throws ProviderException;

  String getDescription();
}
