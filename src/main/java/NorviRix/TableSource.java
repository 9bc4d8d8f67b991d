package NorviRix;

/**
 * Where a table's rows come from when it is not a base table of the schema (for example a service
 * entity set). The tree only carries it.
 */
public class TableSource {
}
