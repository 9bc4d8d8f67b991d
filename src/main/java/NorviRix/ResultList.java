package NorviRix;

import java.util.Hashtable;

/**
 * A list of result rows, handed in by the caller; it may hold a server-side result open until close().
 */
public interface ResultList {
  /**
   * The number of rows.
   */
  int size();

  /**
   * The row at index, read with the given column map.
   */
  Object row(Hashtable<String, TableColumns> columns, int index) throws Exception;

  /**
   * Closes the list.
   */
  void close() throws Exception;
}
