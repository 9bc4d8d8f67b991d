package NorviRix;

/**
 * The kind of a pending change.
 */
public enum ChangeType {
  INSERT, UPDATE, DELETE
}
