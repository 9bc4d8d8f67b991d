package NorviRix;

/**
 * A cursor over the rows of a table reference.
 */
public class TableCursor {
}
