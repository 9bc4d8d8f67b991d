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
  public ServerProtocol a(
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
          ( MySqlProtocol ) protocol ).a(
          serverMessageListener );

      ( ( MySqlProtocol ) protocol ).j();

      // The listener is attached and j() is called before the host is set.
      protocol.a( host,
                  new ProtocolSettings() ); // Initialize the protocol object.

      return protocol;

     } else
     {
      // The product name in the message is built from the protocol name plus " Remoting JDBC".
      throw DriverErrors.a(
          "",
          DriverErrors.a(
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
