package NorviRix;

/**
 * A row of values with its column names; names are matched ignoring case.
 */
public class ResultRow {
  private final String[] names;
  private final String[] values;

  public ResultRow(String[] names, String[] values) {
    this.names = names;
    this.values = values;
  }

  /** The position of the column, or -1 when the row has none of that name. */
  public int indexOf(String name) {
    for (int i = 0; i < names.length; i++) {
      if (StringUtil.equalsIgnoreCase(names[i], name))
        return i;
    }
    return -1;
  }

  public String getValue(int index) {
    return values[index];
  }
}
