package NorviRix;

/**
 * The protocol provider.
 */
class ProtocolFactory extends ProtocolProvider
 {

  /**
   * Lets the implementing object to create and initalize a protocol object instance.
   *
   * @param host (in) Server name.
   * @param protocolName (in) Specifies the protocol.
   * @param serverMessageListener (in) Callback interface for the protocol.
   * @throws DriverSqlException
   * @return Protocol object for the server.
   */
  @Override
  public ServerProtocol createProtocol(
      String host,
      String protocolName,
      ServerMessageListener serverMessageListener )
      throws DriverSqlException {
    // Only MYSQL, in any letter case, is accepted; TDS and every other name raise an error. A null
    // protocolName throws NullPointerException.
    if( protocolName.equalsIgnoreCase( ProtocolFactory.mysqlProtocol ) )
     {
      ServerProtocol
          protocol
          = new MySqlProtocol();

      (
          ( MySqlProtocol ) protocol ).setListener(
          serverMessageListener );

      ( ( MySqlProtocol ) protocol ).prepare();

      // The listener is attached and prepare() is called before the host is set.
      protocol.initialize( host,
                  new ProtocolSettings() ); // Initialize the protocol object.

      return protocol;

     } else
     {
      // The product name in the message is built from the protocol name plus " Remoting JDBC".
      throw DriverErrors.create(
          "",
          DriverErrors.format(
              "The {0} protocol is not supported in this version of {1}.",
              new Object[] {protocolName, protocolName + " Remoting JDBC" } ),
          new Object[0] );
     }
   };

  /**
   * String constant that identifies the MySQL protocol.
   */
  public static String mysqlProtocol = "MYSQL";

  /**
   * String constant that identifies the TDS protocol.
   */
  public static String tdsProtocol = "TDS";
  }
