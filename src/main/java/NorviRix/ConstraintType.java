package NorviRix;

/**
 * The kinds of table constraints.
 */
public enum ConstraintType {
  CHECK
}
