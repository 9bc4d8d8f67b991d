package NorviRix;

/**
 * The optimizer's rules.
 */
public enum OptimizerRuleKind {
  ReplaceOrLogicalOperatorWithInClause
}
