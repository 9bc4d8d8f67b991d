package NorviRix;

/**
 * The clause of a select an ExpressionRewriter is working on.
 */
public enum ClauseType {
  COLUMNS, CRITERIA, GROUPBY, HAVING, ORDERBY
}
