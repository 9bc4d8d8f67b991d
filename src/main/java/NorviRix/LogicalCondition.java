/*
 * Joins two conditions with AND or OR and lets tree code rebuild the node from its two children
 * while keeping the operator.
 */
package NorviRix;

import java.util.Arrays;
import java.util.List;

/**
 * left AND right, or left OR right.
 */
public class LogicalCondition extends Condition {
  private final Condition left;
  private final boolean and;
  private final Condition right;

  public LogicalCondition(Condition left, boolean and, Condition right) {
    this.left = left;
    this.and = and;
    this.right = right;
  }

  public Condition getLeft() {
    return left;
  }

  public boolean isAnd() {
    return and;
  }

  public Condition getRight() {
    return right;
  }

  @Override
  protected List<Expression> getChildren() {
    // Child order is left then right, and withChildren reads them back by those positions.
    return Arrays.asList(left, right);
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    // Both replacement children must be Condition instances, or the casts throw
    // ClassCastException.
    return new LogicalCondition((Condition) children.get(0), and, (Condition) children.get(1));
  }

  @Override
  public String toString() {
    // Wrapping every pair in parentheses keeps nesting exact, e.g. ((a OR b) AND c).
    return "(" + left + (and ? " AND " : " OR ") + right + ")";
  }
}
