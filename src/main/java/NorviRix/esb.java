package NorviRix;

/**
 * The insert data of a change: the items of the row assigned by the INSERT and, when the rows come
 * as bulk values (e.g. a temp table), those values.
 */
public class esb extends ChangeData {
  private final arb<brb> row;

  public esb(arb<brb> row, RowValues bulk) {
    super(bulk);
    this.row = row;
  }

  /** The bulk values, or null when the INSERT assigns its row itself. */
  public Object f() {
    return getValues();
  }

  /** The assigned items. */
  public arb a() {
    return row;
  }

  /** The assigned row as names and values. */
  @Override
  public RowValues getRow() {
    String[] names = new String[row.size()], values = new String[row.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = row.get(i).c();
      values[i] = row.get(i).e();
    }
    return new RowValues(names, values);
  }
}
