package NorviRix;

/**
 * Fills one table row at a time and adds it to the request's rows.
 */
public class RowWriter {
  private final SchemaRequest request;
  private TableInfo row = new TableInfo();

  public RowWriter(SchemaRequest request) {
    this.request = request;
  }

  /** A column value of the row; null stays null. */
  public void setValue(String name, Object value) {
    row.setProperty(name, value == null ? null : value.toString());
  }

  public void setProperty(String name, String value) {
    row.setProperty(name, value);
  }

  /** Adds the row and starts an empty one. */
  public void writeRow() throws AuthException {
    if (StringUtil.isEmpty(row.getName()))
      throw new AuthException("A table row needs a TableName.");
    request.addTable(row);
    row = new TableInfo();
  }
}
