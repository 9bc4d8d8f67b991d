package NorviRix;

/**
 * A CHECK constraint holding an SQL expression.
*/
public class CheckConstraint extends Constraint {

  private Expression expression;

  /**
   * The type is always CHECK. The expression reference is stored as passed.
   */
  public CheckConstraint(Expression expression) {
    super(ConstraintType.CHECK, null);
    this.expression = expression;
  }

  public Expression getExpression() {
    return expression;
  }

}
