package NorviRix;

/**
 * The target a cursor reads for: the connection or executor that asked for the rows.
 */
public class CursorTarget {
}
