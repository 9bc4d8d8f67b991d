package NorviRix;

/**
 * A request of the insert command: the readable Request with the command's attribute names.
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
