package NorviRix;

/**
 * A protocol object, the client side of a server's protocol.
 */
abstract class ServerProtocol {
  /** Initializes the protocol object with the server name and the settings. */
  abstract void initialize(String host, ProtocolSettings settings);
}
