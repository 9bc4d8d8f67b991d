package NorviRix;

/**
 * The context of a request: e() is the request, whose a() is the statement to run.
 */
public class RequestContext {
  private final Request request;

  public RequestContext(ExecutableStatement statement) {
    this.request = new Request(statement);
  }

  public Request e() {
    return request;
  }

  public static final class Request {
    private final ExecutableStatement statement;

    Request(ExecutableStatement statement) {
      this.statement = statement;
    }

    public ExecutableStatement a() {
      return statement;
    }
  }
}
