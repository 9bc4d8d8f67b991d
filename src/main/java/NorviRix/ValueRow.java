package NorviRix;

/**
 * A row of INSERT values: the readable ResultRow.
 */
public class ValueRow extends ResultRow {
  public ValueRow(String[] names, String[] values) {
    super(names, values);
  }
}
