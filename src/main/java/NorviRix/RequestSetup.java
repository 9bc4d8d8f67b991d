package NorviRix;

/**
 * Copies connection and request options into the options of a request.
 */
public final class RequestSetup {
  private RequestSetup() {
  }

  public static void applyConnection(OptionMap rto, ConnectionData conn) {
    rto.setAll(conn);
  }

  /** Copies the request's own "options", if it has any. */
  public static void applyRequest(Request request, OptionMap rto) {
    Object options = request.getAttribute("options");
    if (options instanceof OptionMap)
      rto.setAll((OptionMap) options);
  }
}
