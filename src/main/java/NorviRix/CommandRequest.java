package NorviRix;

/**
 * A request of the insert command: a Request that can also send its POST to a service operation.
 */
public class CommandRequest extends Request {
  public CommandRequest(ConnectionData connection) {
    super(connection);
  }

  /**
   * Sends the POST to a service operation instead of the entity set: the options' "posturl" becomes
   * the entity root of the connection plus the path.
   */
  public void postToOperation(String path, ConnectionProperties options) throws DriverSqlException {
    try {
      options.setProperty("posturl", RequestHelper.getEntityUrl(RequestHelper.getConnection(this), options) + path);
    } catch (AuthException e) {
      throw InsertErrors.wrap(e);
    }
  }
}
