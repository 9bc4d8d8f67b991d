package NorviRix;

/**
 * The kind of a literal written from text.
 */
public enum LiteralType {
  STRING
}
