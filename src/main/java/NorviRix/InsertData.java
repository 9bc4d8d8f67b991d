package NorviRix;

/**
 * The insert data of a change: the items of the row assigned by the INSERT and, when the rows come
 * as bulk values (e.g. a temp table), those values.
 */
public class InsertData extends ChangeData {
  private final NodeList<InsertRowItem> row;

  public InsertData(NodeList<InsertRowItem> row, RowValues bulk) {
    super(bulk);
    this.row = row;
  }

  /** The assigned items. */
  public NodeList items() {
    return row;
  }

  /** The assigned row as names and values. */
  @Override
  public RowValues getRow() {
    String[] names = new String[row.size()], values = new String[row.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = row.get(i).column();
      values[i] = row.get(i).value();
    }
    return new RowValues(names, values);
  }
}
