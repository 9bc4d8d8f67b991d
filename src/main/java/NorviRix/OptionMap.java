package NorviRix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String options of a request or a connection. Keys are stored normalized (StringUtil.normalizeKey),
 * so lookups ignore case.
 */
public class OptionMap {
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public void set(String name, String value) {
    values.put(StringUtil.normalizeKey(name), value);
  }

  /** The value, or null when it was never set. */
  public String get(String name) {
    return values.get(StringUtil.normalizeKey(name));
  }

  /** Sets every option of the other map here, replacing values under the same keys. */
  public void setAll(OptionMap other) {
    values.putAll(other.values);
  }
}
