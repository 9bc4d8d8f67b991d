package NorviRix;

import java.util.Map;

/**
 * Table helpers.
 */
class MapHelper {
  /** Enumerates the keys of table, in its order. */
  public static ItemEnumerator keys(Map<String, String> table) {
    return new ItemEnumerator(table.keySet().iterator());
  }

  /** The value stored under key, or null. */
  public static Object get(Map<String, String> table, String key) {
    return table.get(key);
  }
}
