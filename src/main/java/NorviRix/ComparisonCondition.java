/*
 * Holds a binary comparison as an expression-tree node; toString rebuilds it as left, operator and
 * right joined by single spaces, e.g. a = 1.
 */
package NorviRix;

import java.util.Arrays;
import java.util.List;

/**
 * left operator right, with operator one of =, <>, !=, <, <=, >, >=.
 */
public class ComparisonCondition extends Condition {
  private final Expression left;
  private final String operator;
  private final Expression right;

  public ComparisonCondition(Expression left, String operator, Expression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public Expression getLeft() {
    return left;
  }

  public String getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }

  @Override
  protected List<Expression> getChildren() {
    return Arrays.asList(left, right);
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    // Children must arrive in getChildren order, left then right; the operator is kept, so a
    // rebuilt a < b stays a < b.
    return new ComparisonCondition(children.get(0), operator, children.get(1));
  }

  @Override
  public String toString() {
    return left + " " + operator + " " + right;
  }
}
