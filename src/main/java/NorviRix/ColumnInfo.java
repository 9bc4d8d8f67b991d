package NorviRix;

import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a base table, as a SchemaProvider describes it.
 */
public class ColumnInfo {
  private final String name;
  private boolean primaryKey;
  private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public ColumnInfo(String name) {
    this.name = name;
  }

  public ColumnInfo(String name, boolean primaryKey) {
    this.name = name;
    this.primaryKey = primaryKey;
  }

  /** A column with its key flag and its properties (e.g. other:internaldatatype, other:internalkey). */
  public ColumnInfo(String name, boolean primaryKey, Map<String, String> properties) {
    this.name = name;
    this.primaryKey = primaryKey;
    this.properties.putAll(properties);
  }

  public String getName() {
    return name;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  /** The table (entity set) the column belongs to: its TableName property. */
  public String getTableName() {
    return getProperty("TableName");
  }

  /** The named property, or null. */
  public String getProperty(String name) {
    return properties.get(name);
  }
}
