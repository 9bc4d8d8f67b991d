package NorviRix;

/**
 * The optimizer's rules.
 */
public enum qpb {
  ReplaceOrLogicalOperatorWithInClause
}
