package NorviRix;

import java.util.Map;
import java.util.TreeMap;

/**
 * A table row of the schema (TableName, TableType, primarykey, parentkeys, other:TableRealName...),
 * read by property name ignoring case.
 */
public class TableInfo {
  private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  public TableInfo() {
  }

  public TableInfo(String name) {
    setProperty("TableName", name);
  }

  public String getProperty(String name) {
    return properties.get(name);
  }

  public void setProperty(String name, String value) {
    properties.put(name, value);
  }

  public String getName() {
    return getProperty("TableName");
  }

  public String getTableName() {
    return getName();
  }

  /** TABLE or VIEW. */
  public String getType() {
    return getProperty("TableType");
  }
}
