package NorviRix;

/**
 * The handler of one request: the request its rows are sent with.
 */
public class icf {
  private final ype request;

  public icf(ype request) {
    this.request = request;
  }

  public ype b() {
    return request;
  }
}
