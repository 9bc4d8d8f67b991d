package NorviRix;

/**
 * A call to a service path that is not an entity set, relative to the service url.
 */
public class ServiceRequest extends Request {
  private final String path;

  public ServiceRequest(ConnectionData connection, String path) {
    super(connection);
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
