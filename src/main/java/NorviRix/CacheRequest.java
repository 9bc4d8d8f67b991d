package NorviRix;

/**
 * A request run against a cached table.
 */
public class CacheRequest {
}
