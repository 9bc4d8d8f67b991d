package NorviRix;

import java.util.List;

/**
 * An optimizer rule. A rule adds its failures to errors instead of throwing them.
 */
public abstract class OptimizerRule {
  protected final OptimizerRuleKind kind;
  protected final QueryOptimizer optimizer;
  protected final List<Exception> errors;

  protected OptimizerRule(OptimizerRuleKind rule, QueryOptimizer optimizer, List<Exception> errors) {
    this.kind = rule;
    this.optimizer = optimizer;
    this.errors = errors;
  }

  /**
   * Rewrites the statement in place.
   */
  public abstract void apply(StatementNode statement, OptimizerContext ctx);

  /**
   * True when the rule applies to the statement.
   */
  protected abstract boolean appliesTo(StatementNode statement);

  /**
   * The rule applies when the optimizer enables it and the statement has a WHERE.
   */
  protected boolean isEnabledFor(StatementNode statement) {
    return optimizer != null && optimizer.isEnabled(kind) && statement != null && statement.getWhere() != null;
  }
}
