package NorviRix;

/**
 * A handler that adds its data to a request: an EntityHandler, CollectionHandler or LinkHandler.
 */
public interface RequestHandler {
}
