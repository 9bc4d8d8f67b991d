package NorviRix;

/**
 * A row of INSERT values: the readable ResultRow.
 */
public class ycd extends ResultRow {
  public ycd(String[] names, String[] values) {
    super(names, values);
  }

  /** The value at the position. */
  public String a(int index) {
    return getValue(index);
  }
}
