package NorviRix;

/**
 * A statement that yields rows: a single query or a compound of two selects.
 */
public abstract class SelectStatement extends StatementNode {
  public abstract NodeList<SelectItem> getColumns();

  /**
   * The GROUP BY terms; a compound select has none of its own.
   */
  public NodeList<Expression> getGroupBy() {
    return new NodeList<Expression>();
  }

  /**
   * Sets the GROUP BY terms; only a single select has them.
   */
  public void setGroupBy(NodeList<Expression> groupBy) {
    throw new UnsupportedOperationException("A compound select has no GROUP BY of its own.");
  }
}
