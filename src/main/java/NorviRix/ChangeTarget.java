package NorviRix;

/**
 * The row an update or delete applies to.
 */
public class ChangeTarget {
  private final RowValues currentRow;

  public ChangeTarget(RowValues currentRow) {
    this.currentRow = currentRow;
  }

  public Object getCurrentRow() {
    return currentRow;
  }
}
