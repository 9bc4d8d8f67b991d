package NorviRix;

/**
 * The column layout of an INSERT: the target columns (c), their keys in the column map (e) and their
 * positions in a row of values (f), all in step.
 */
public class ColumnLayout {
  public String[] c;
  public String[] e;
  public int[] f;

  public ColumnLayout(String[] c, String[] e, int[] f) {
    this.c = c;
    this.e = e;
    this.f = f;
  }
}
