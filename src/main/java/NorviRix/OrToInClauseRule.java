/*
 * Optimizer rule of kind ReplaceOrLogicalOperatorWithInClause that runs an OrToInRewriter on the
 * statement when isEnabledFor accepts it.
 */
package NorviRix;

import java.util.List;

/**
 * Fixes the cases where the Or logical operator is used.
 */
public final class OrToInClauseRule
    extends OptimizerRule {
  public OrToInClauseRule(QueryOptimizer optimizer, List<Exception> ex) {
    super(OptimizerRuleKind.ReplaceOrLogicalOperatorWithInClause, optimizer, ex);
  }

  @Override
  public final void apply(StatementNode statement, OptimizerContext ctx) {
    try {
      (new OrToInRewriter()).apply(new ExecutableStatement(statement));
    } catch (Exception e) {
      // Exceptions are collected in the list passed to the constructor instead of propagating to
      // the caller.
      this.errors.add(e);
    }

  }

  @Override
  protected final boolean appliesTo(StatementNode statement) {
    return this.isEnabledFor(statement);
  }
}
