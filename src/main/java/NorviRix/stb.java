package NorviRix;

/**
 * A statement node as the optimizer rules and executors see it: the readable Statement. A statement
 * with a WHERE (a select query) overrides getWhere and setWhere.
 */
public abstract class stb extends Statement {
  /**
   * The WHERE condition, or null for a statement without one.
   */
  public Condition getWhere() {
    return null;
  }

  public void setWhere(Condition where) {
    throw new UnsupportedOperationException("The statement has no WHERE clause.");
  }
}
