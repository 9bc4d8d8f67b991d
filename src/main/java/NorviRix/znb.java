package NorviRix;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The connection (data source) a statement runs on: its properties and the schema rows and columns of
 * its tables.
 */
public class znb extends ConnectionData {
  private final Hashtable<String, rub> tables = new Hashtable<String, rub>();
  private final Hashtable<String, tfd> columns = new Hashtable<String, tfd>();

  /** The property, or its default when unset (InsertMode: ADD). */
  public String a(String name) {
    return StringUtil.ifEmpty(getProperty(name), StringUtil.equalsIgnoreCase(name, "InsertMode") ? "ADD" : null);
  }

  /** Registers a table's schema row and columns. */
  public void a(rub table, tfd tableColumns) {
    tables.put(table.d().toLowerCase(Locale.ROOT), table);
    columns.put(table.d().toLowerCase(Locale.ROOT), tableColumns);
  }

  /** The schema row of the table. */
  public rub b(String table) throws zpe {
    rub t = tables.get(table.toLowerCase(Locale.ROOT));
    if (t == null)
      throw obf.d("The table '{0}' does not exist.", table);
    return t;
  }

  /** The columns of the table. */
  public tfd c(String table) throws zpe {
    b(table);
    return columns.get(table.toLowerCase(Locale.ROOT));
  }
}
