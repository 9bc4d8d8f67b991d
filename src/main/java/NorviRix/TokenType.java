package NorviRix;

/**
 * The kind of a StatementToken token; Null is the end of the statement.
 */
public enum TokenType {
  Word, Quoted, Number, String, Symbol, Null
}
