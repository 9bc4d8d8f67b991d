package NorviRix;

/**
 * A node of the SQL tree that a rewrite is handed; every expression is one.
 */
public interface QueryNode {
  /**
   * The node's name, such as a function's; null for a node that has none.
   */
  default String getName() {
    return null;
  }
}
