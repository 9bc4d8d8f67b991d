package NorviRix;

import java.util.List;

/**
 * An optimizer rule. A rule adds its failures to c instead of throwing them.
 */
public abstract class OptimizerRule {
  protected final OptimizerRuleKind a;
  protected final QueryOptimizer b;
  protected final List<Exception> c;

  protected OptimizerRule(OptimizerRuleKind rule, QueryOptimizer optimizer, List<Exception> errors) {
    this.a = rule;
    this.b = optimizer;
    this.c = errors;
  }

  /**
   * Rewrites the statement in place.
   */
  public abstract void a(StatementNode statement, OptimizerContext ctx);

  /**
   * True when the rule applies to the statement.
   */
  protected abstract boolean a(StatementNode statement);

  /**
   * The rule applies when the optimizer enables it and the statement has a WHERE.
   */
  protected boolean c(StatementNode statement) {
    return b != null && b.a(a) && statement != null && statement.getWhere() != null;
  }
}
