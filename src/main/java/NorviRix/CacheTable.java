package NorviRix;

/**
 * A table kept in the metadata cache.
 */
public class CacheTable {
}
