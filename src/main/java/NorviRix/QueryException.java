package NorviRix;

/**
 * A query that cannot be written in the service's query language, or a value that cannot be read.
 */
public class QueryException extends Exception {
  public QueryException(String message) {
    super(message);
  }
}
