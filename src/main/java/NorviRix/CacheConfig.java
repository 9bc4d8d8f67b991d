package NorviRix;

/**
 * The settings of the metadata cache.
 */
public class CacheConfig {
}
