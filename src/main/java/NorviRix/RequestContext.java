package NorviRix;

/**
 * The context of a request: request() is the request, whose statement() is the statement to run.
 */
public class RequestContext {
  private final Request request;

  public RequestContext(ExecutableStatement statement) {
    this.request = new Request(statement);
  }

  public Request request() {
    return request;
  }

  public static final class Request {
    private final ExecutableStatement statement;

    Request(ExecutableStatement statement) {
      this.statement = statement;
    }

    public ExecutableStatement statement() {
      return statement;
    }
  }
}
