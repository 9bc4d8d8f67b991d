package NorviRix;

/**
 * A protocol provider: creates and initializes protocol objects.
 */
abstract class mac {
  /**
   * Creates and initializes a protocol object for the host.
   *
   * @throws zpe When the protocol is not supported.
   */
  public abstract jfc a(String host, String protocolName, ServerMessageListener serverMessageListener)
      throws zpe;
}
