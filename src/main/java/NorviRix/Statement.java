package NorviRix;

/**
 * The root of the SQL statement tree.
 */
public abstract class Statement {
}
