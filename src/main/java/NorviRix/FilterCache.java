package NorviRix;

import java.util.Hashtable;

/**
 * Filter cache keyed by table handle: an entry tells whether a handle's data is accepted.
 */
class FilterCache {
  private final Hashtable<String, Boolean> entries = new Hashtable<>();

  /** Sets the entry for a handle. */
  void put(String tableHandle, boolean accepted) {
    entries.put(tableHandle, accepted);
  }

  /** The entry for a handle, or null when there is none. */
  Boolean get(String tableHandle) {
    return entries.get(tableHandle);
  }

  /** Whether the handle has an entry that accepts its data. */
  boolean accepts(String tableHandle) {
    return Boolean.TRUE.equals(entries.get(tableHandle));
  }
}
