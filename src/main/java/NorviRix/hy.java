package NorviRix;

import java.util.Map;

/**
 * Table helpers.
 */
class hy {
  /** Enumerates the keys of table, in its order. */
  public static wta a(Map<String, String> table) {
    return new wta(table.keySet().iterator());
  }

  /** The value stored under key, or null. */
  public static Object a(Map<String, String> table, String key) {
    return table.get(key);
  }
}
