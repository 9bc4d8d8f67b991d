package NorviRix;

/**
 * The cache state of a table.
 */
public class CacheStatus {
}
