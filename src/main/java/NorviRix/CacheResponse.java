package NorviRix;

/**
 * The answer to a cache request.
 */
public class CacheResponse {
}
