package NorviRix;

/**
 * The values of a row that a change reads or writes.
 */
public class RowValues extends ResultRow {
  public RowValues(String[] names, String[] values) {
    super(names, values);
  }
}
