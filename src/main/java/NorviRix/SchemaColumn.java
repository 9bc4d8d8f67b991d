package NorviRix;

import java.util.Map;

/**
 * A column as the insert command reads it: a ColumnInfo that tells whether it links to another entity set.
 */
public class SchemaColumn extends ColumnInfo {
  public SchemaColumn(String name, boolean primaryKey, Map<String, String> properties) {
    super(name, primaryKey, properties);
  }

  /** Whether the column refers to another entity set (other:linkedto). */
  public boolean isLinked() {
    return !StringUtil.isEmpty(getProperty("other:linkedto"));
  }
}
