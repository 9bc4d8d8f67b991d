package NorviRix;

/**
 * The kind of a ztb token; Null is the end of the statement.
 */
public enum uub {
  Word, Quoted, Number, String, Symbol, Null
}
