package NorviRix;

/**
 * A handler that adds the data of a link request.
 */
public interface LinkHandler extends RequestHandler {
  void prepare(Request request) throws AuthException;
}
