package NorviRix;

import java.util.Hashtable;

/**
 * A list of result rows, handed in by the caller; it may hold a server-side result open until b().
 */
public interface ResultList {
  /**
   * The number of rows.
   */
  int a();

  /**
   * The row at index, read with the given column map.
   */
  Object a(Hashtable<String, TableColumns> columns, int index) throws Exception;

  /**
   * Closes the list.
   */
  void b() throws Exception;
}
