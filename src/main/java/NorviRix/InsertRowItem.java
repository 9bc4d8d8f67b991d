package NorviRix;

/**
 * An assigned item of an INSERT row: the column and its value. For a column linked to another
 * entity set it also describes that set (its schema row) and carries the handler of its request.
 */
public class InsertRowItem extends TableInfo {
  private final String column;
  private final String value;
  private final RequestHolder handler;

  public InsertRowItem(String column, String value) {
    this(column, value, null, null);
  }

  public InsertRowItem(String column, String value, TableInfo linked, RequestHolder handler) {
    this.column = column;
    this.value = value;
    this.handler = handler;
    if (linked != null) {
      for (String p : new String[] { "TableName", "primarykey", "other:TableHref" })
        setProperty(p, linked.getProperty(p));
    }
  }

  /** The column name. */
  public String column() {
    return column;
  }

  /** The value. */
  public String value() {
    return value;
  }

  /** The handler of the linked set's request, or null for a plain column. */
  public RequestHolder handler() {
    return handler;
  }
}
