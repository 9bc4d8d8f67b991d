package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * A segment: a name, the definition it is bound to, and its fields as text, counted from 0.
 */
public class DataRecord {
  private final List<String> fields = new ArrayList<>();
  private String name;

  /** Binds the record to a definition, and so to its name; null leaves it unbound. */
  public void setSchema(ColumnSchema value) {
    if (value != null) {
      name = value.getName();
    }
  }

  public void setName(String value) {
    name = value;
  }

  public String getName() {
    return name;
  }

  public void setString(int index, String value) {
    while (fields.size() <= index) {
      fields.add(null);
    }
    fields.set(index, value);
  }

  public void setInt(int index, int value) {
    setString(index, String.valueOf(value));
  }

  /** @return the text of the field at index, or null when it was never set */
  public String getString(int index) {
    return index < fields.size() ? fields.get(index) : null;
  }
}
