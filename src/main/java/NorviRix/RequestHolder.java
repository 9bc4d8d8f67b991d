package NorviRix;

/**
 * The handler of one request: the request its rows are sent with.
 */
public class RequestHolder {
  private final CommandRequest request;

  public RequestHolder(CommandRequest request) {
    this.request = request;
  }

  public CommandRequest request() {
    return request;
  }
}
