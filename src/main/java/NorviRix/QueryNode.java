package NorviRix;

/**
 * A node of a query tree.
 */
public interface QueryNode {
}
