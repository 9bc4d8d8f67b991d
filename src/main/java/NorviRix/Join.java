package NorviRix;

/**
 * A join from the table that holds it to getTable, which may hold the next join of the chain.
 */
public class Join {
  public enum JoinType {
    INNER, LEFT, RIGHT, FULL, CROSS
  }

  private final JoinType type;
  private final TableReference table;
  private final Condition condition;
  private final NodeList<String> using;
  private final String hint;

  /**
   * condition is null for a cross join or a join with USING columns.
   */
  public Join(JoinType type, TableReference table, Condition condition, NodeList<String> using, String hint) {
    this.type = type;
    this.table = table;
    this.condition = condition;
    this.using = using;
    this.hint = hint;
  }

  public JoinType getType() {
    return type;
  }

  public TableReference getTable() {
    return table;
  }

  public Condition getCondition() {
    return condition;
  }

  public NodeList<String> getUsing() {
    return using;
  }

  public String getHint() {
    return hint;
  }

  @Override
  public String toString() {
    return " " + type + " JOIN " + table.toStringNoJoin() + (condition == null ? "" : " ON " + condition)
        + (using == null ? "" : " USING (" + using.join(", ") + ")") + (table.getJoin() == null ? "" : table.getJoin());
  }
}
