/*
 * Wraps one expression as a negation node; dateAdd builds it when a subtracted interval is not a
 * numeric literal.
 */
package NorviRix;

import java.util.Collections;
import java.util.List;

/**
 * The arithmetic negation -(operand).
 */
public class Negation extends Expression {
  private final Expression operand;

  public Negation(Expression operand) {
    this.operand = operand;
  }

  @Override
  protected List<Expression> getChildren() {
    return Collections.singletonList(operand);
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    // Rebuilds from the first child only, since getChildren always gives exactly one.
    return new Negation(children.get(0));
  }

  @Override
  public String toString() {
    return "-(" + operand + ")";
  }
}
