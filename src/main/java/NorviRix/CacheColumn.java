package NorviRix;

/**
 * A column of a cache table.
 */
public class CacheColumn {
}
