package NorviRix;

/**
 * The column layout of an INSERT: the target columns, their keys in the column map and their
 * positions in a row of values, all in step.
 */
public class ColumnLayout {
  public String[] columns;
  public String[] keys;
  public int[] positions;

  public ColumnLayout(String[] c, String[] e, int[] f) {
    this.columns = c;
    this.keys = e;
    this.positions = f;
  }
}
