package NorviRix;

/**
 * A protocol provider: creates and initializes protocol objects.
 */
abstract class ProtocolProvider {
  /**
   * Creates and initializes a protocol object for the host.
   *
   * @throws DriverSqlException When the protocol is not supported.
   */
  public abstract ServerProtocol createProtocol(String host, String protocolName,
      ServerMessageListener serverMessageListener) throws DriverSqlException;
}
