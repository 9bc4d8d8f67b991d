package NorviRix;

/**
 * An index of a table.
 */
public class IndexInfo {
}
