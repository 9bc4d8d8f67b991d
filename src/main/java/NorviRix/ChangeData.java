package NorviRix;

/**
 * The values of a change; for an insert they are the new row.
 */
public class ChangeData {
  private final RowValues values;

  public ChangeData(RowValues values) {
    this.values = values;
  }

  public RowValues getValues() {
    return values;
  }

  public RowValues getRow() {
    return values;
  }
}
