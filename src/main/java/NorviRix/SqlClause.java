package NorviRix;

/**
 * A clause of an SQL statement parsed from a token reader: its items, the statement text and the
 * offset where the clause starts (endIndex is set by a clause that tracks its end).
 */
public abstract class SqlClause {
  protected NodeList<Object> items = new NodeList<Object>();
  protected String text;
  protected int startIndex;
  protected int endIndex;

  protected SqlClause() {
  }

  protected SqlClause(TokenReader tr) throws Exception {
    this.text = tr.getText();
    this.startIndex = tr.peek().getOffset();
  }

  public NodeList<Object> getItems() {
    return items;
  }

  public int getStartIndex() {
    return startIndex;
  }
}
