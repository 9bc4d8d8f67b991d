package NorviRix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named text values, in the order they were first set.
 */
public class OptionMap {
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public void set(String name, String value) {
    values.put(name, value);
  }

  /**
   * The value, or null when it was not set.
   */
  public String get(String name) {
    return values.get(name);
  }
}
