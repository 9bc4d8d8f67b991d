/*
 * Holds one immutable ORDER BY term and prints it back as SQL text.
 */
package NorviRix;

/**
 * A term of ORDER BY with its direction, null ordering and collation.
 */
public class OrderItem {
  /**
   * DEFAULT prints no NULLS clause, the same as a null value.
   */
  public enum NullOrdering {
    DEFAULT, FIRST, LAST
  }

  private final Expression expression;
  private final boolean descending;
  private final NullOrdering nullOrdering;
  private final String collation;

  public OrderItem(Expression expression, boolean descending, NullOrdering nullOrdering, String collation) {
    this.expression = expression;
    this.descending = descending;
    this.nullOrdering = nullOrdering;
    this.collation = collation;
  }

  public Expression getExpression() {
    return expression;
  }

  public boolean isDescending() {
    return descending;
  }

  public NullOrdering getNullOrdering() {
    return nullOrdering;
  }

  public String getCollation() {
    return collation;
  }

  @Override
  public String toString() {
    // For example, name COLLATE nocase DESC NULLS FIRST; ascending prints no direction keyword,
    // and DEFAULT or null ordering adds nothing.
    return expression + (collation == null ? "" : " COLLATE " + collation) + (descending ? " DESC" : "")
        + (nullOrdering == null || nullOrdering == NullOrdering.DEFAULT ? "" : " NULLS " + nullOrdering);
  }
}
