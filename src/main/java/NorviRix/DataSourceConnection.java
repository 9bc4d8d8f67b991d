package NorviRix;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The connection (data source) a statement runs on: its properties and the schema rows and columns of
 * its tables.
 */
public class DataSourceConnection extends ConnectionData {
  private final Hashtable<String, TableInfo> tables = new Hashtable<String, TableInfo>();
  private final Hashtable<String, TableColumns> columns = new Hashtable<String, TableColumns>();

  /** The property, or its default when unset (InsertMode: ADD). */
  public String setting(String name) {
    return StringUtil.ifEmpty(getProperty(name), StringUtil.equalsIgnoreCase(name, "InsertMode") ? "ADD" : null);
  }

  /** Registers a table's schema row and columns. */
  public void addTable(TableInfo table, TableColumns tableColumns) {
    tables.put(table.getName().toLowerCase(Locale.ROOT), table);
    columns.put(table.getName().toLowerCase(Locale.ROOT), tableColumns);
  }

  /** The schema row of the table. */
  public TableInfo table(String table) throws DriverSqlException {
    TableInfo t = tables.get(table.toLowerCase(Locale.ROOT));
    if (t == null)
      throw InsertErrors.formatted("The table '{0}' does not exist.", table);
    return t;
  }

  /** The columns of the table. */
  public TableColumns columns(String table) throws DriverSqlException {
    table(table);
    return columns.get(table.toLowerCase(Locale.ROOT));
  }
}
