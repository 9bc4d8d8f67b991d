package NorviRix;

/**
 * A statement node as the optimizer rules and executors see it: a Statement. A statement
 * with a WHERE (a select query) overrides getWhere and setWhere.
 */
public abstract class StatementNode extends Statement {
  /**
   * The WHERE condition, or null for a statement without one.
   */
  public Condition getWhere() {
    return null;
  }

  /** The table the statement writes, or null. */
  public String targetTable() {
    return null;
  }

  /** The values the statement writes (an INSERT's first row), or null. */
  public RowValues values() {
    return null;
  }

  public void setWhere(Condition where) {
    throw new UnsupportedOperationException("The statement has no WHERE clause.");
  }
}
