package NorviRix;

/**
 * The rows a query gives, read by row and column number (both from 0).
 */
public interface QueryResult {
  int getRowCount();

  String getValue(int row, int column);
}
