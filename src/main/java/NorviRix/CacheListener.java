package NorviRix;

/**
 * Listens to a metadata connection's cache.
 */
public interface CacheListener {
}
