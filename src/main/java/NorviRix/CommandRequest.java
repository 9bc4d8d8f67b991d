package NorviRix;

/**
 * A request of the insert command: the readable Request with the command's attribute names.
 */
public class CommandRequest extends Request {
  public CommandRequest(ConnectionData connection) {
    super(connection);
  }

  /** Sets an attribute. */
  public void a(String name, Object value) {
    setAttribute(name, value);
  }

  /** An attribute, or null. */
  public Object g(String name) {
    return getAttribute(name);
  }

  /**
   * Sends the POST to a service operation instead of the entity set: the options' "posturl" becomes
   * the entity root of the connection plus the path.
   */
  public void a(String path, ConnectionProperties options) throws DriverSqlException {
    try {
      options.a("posturl", RequestHelper.getEntityUrl(RequestHelper.getConnection(this), options) + path);
    } catch (AuthException e) {
      throw InsertErrors.a(e);
    }
  }
}
