package NorviRix;

import java.util.Hashtable;

/**
 * A cursor over the rows of a statement's result. The position m is the current row; -1 is before
 * the first.
 */
public abstract class CursorBase {
  protected final CursorTarget k;
  protected final StatementNode l;
  /** The column map the rows are read with. */
  protected Hashtable<String, TableColumns> n;
  /** Keep the replaced results open. */
  protected boolean o;
  protected int m = -1;

  protected CursorBase(CursorTarget target, StatementNode requestNode) {
    this.k = target;
    this.l = requestNode;
  }

  public void a(Hashtable<String, TableColumns> columns) throws Exception {
    this.n = columns;
  }

  /**
   * The number of rows.
   */
  public abstract int ai_();

  /**
   * The row at the index in the result list.
   */
  protected abstract Object e(int indexInResultList) throws Exception;

  /**
   * Replaces the result list.
   */
  abstract void a(Object newResultList) throws Exception;

  /**
   * Sets the current row.
   */
  protected void c(int position) {
    this.m = position;
  }
}
