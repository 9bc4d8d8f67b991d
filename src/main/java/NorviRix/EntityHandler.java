package NorviRix;

/**
 * A handler that adds the data of a entity request.
 */
public interface EntityHandler extends RequestHandler {
  void prepare(Request request) throws AuthException;
}
