package NorviRix;

import java.util.Hashtable;

/**
 * A cursor over the rows of a statement's result. The position is the current row; -1 is before
 * the first.
 */
public abstract class CursorBase {
  protected final CursorTarget target;
  protected final StatementNode node;
  /** The column map the rows are read with. */
  protected Hashtable<String, TableColumns> columns;
  /** Keep the replaced results open. */
  protected boolean keepOpen;
  protected int position = -1;

  protected CursorBase(CursorTarget target, StatementNode requestNode) {
    this.target = target;
    this.node = requestNode;
  }

  public void setColumns(Hashtable<String, TableColumns> columns) throws Exception {
    this.columns = columns;
  }

  /**
   * The number of rows.
   */
  public abstract int rowCount();

  /**
   * The row at the index in the result list.
   */
  protected abstract Object rowAt(int indexInResultList) throws Exception;

  /**
   * Replaces the result list.
   */
  abstract void replaceResults(Object newResultList) throws Exception;

  /**
   * Sets the current row.
   */
  protected void setPosition(int position) {
    this.position = position;
  }
}
