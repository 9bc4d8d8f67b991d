package NorviRix;

/**
 * An ALTER TABLE statement over some columns. What the three flags mean depends on the statement
 * type; they are kept in order.
 */
public class AlterTableNode extends Statement {
  private final StatementType type;
  private final NodeList<ColumnNode> columns;
  private final boolean[] flags;

  public AlterTableNode(StatementType type, NodeList<ColumnNode> columns, boolean flag0, boolean flag1, boolean flag2) {
    this.type = type;
    this.columns = columns;
    this.flags = new boolean[] {flag0, flag1, flag2};
  }

  public StatementType getType() {
    return type;
  }

  public NodeList<ColumnNode> getColumns() {
    return columns;
  }

  public boolean getFlag(int index) {
    return flags[index];
  }
}
