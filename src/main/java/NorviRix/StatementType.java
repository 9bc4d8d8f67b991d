package NorviRix;

/**
 * The kinds of DDL statement nodes.
 */
public enum StatementType {
  ALTER_COLUMN
}
