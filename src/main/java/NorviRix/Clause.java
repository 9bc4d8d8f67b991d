package NorviRix;

/**
 * The part of a select a rewrite is working on.
 */
public enum Clause {
  COLUMNS, CRITERIA, GROUPBY, HAVING, ORDERBY
}
