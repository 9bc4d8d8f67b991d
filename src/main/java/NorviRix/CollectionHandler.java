package NorviRix;

/**
 * A handler that adds the data of a collection request.
 */
public interface CollectionHandler extends RequestHandler {
  void prepare(Request request) throws AuthException;
}
