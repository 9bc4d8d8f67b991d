package NorviRix;

import java.util.Hashtable;

/**
 * A column of the catalog a metadata provider builds. tableName is the entity type's name and
 * tableRealName the table's (entity set's) name.
 */
public class ColumnDefinition {
  public String tableRealName;
  public String sourceTableName;
  public String tableName;
  public String columnName;
  public String realColumnName;
  public String dataTypeName;
  public String description;
  /** LINKEDCOLUMN for a column that binds a related entity; null for a plain column. */
  public String columnKind;
  public String provider;
  public String defaultValue;
  public int sqlType;
  public boolean isKey;
  public boolean isFilterable = true;
  public boolean isSortable = true;
  public boolean isNullable = true;
  public boolean isInputOnly;
  public boolean isReadOnly;
  public boolean isRequired;
  public boolean isPseudo;
  public boolean isFilterOnly;
  public boolean isVirtual;
  public Hashtable<String, String> options = new Hashtable<String, String>();
}
