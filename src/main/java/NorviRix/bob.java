package NorviRix;

/**
 * The context of a request: e() is the request, whose a() is the statement to run.
 */
public class bob {
  private final Request request;

  public bob(itb statement) {
    this.request = new Request(statement);
  }

  public Request e() {
    return request;
  }

  public static final class Request {
    private final itb statement;

    Request(itb statement) {
      this.statement = statement;
    }

    public itb a() {
      return statement;
    }
  }
}
