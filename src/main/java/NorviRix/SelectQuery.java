/*
 * Holds the clauses of one SELECT as mutable fields that a parser or rewriter fills through
 * setters, and renders them back to SQL text in toString. The columns and GROUP BY lists start
 * empty, while FROM, WHERE, HAVING, ORDER BY and LIMIT start null and are left out of the text
 * until set. The grouping mode travels with the GROUP BY terms, and the one-argument setGroupBy
 * inherited from SelectStatement replaces only the terms.
 */
package NorviRix;

/**
 * A single SELECT: columns, FROM table tree, WHERE, GROUP BY, HAVING and ORDER BY. A validating
 * select reports columns that do not resolve.
 */
public class SelectQuery extends SelectStatement {
  public enum GroupByMode {
    PLAIN, ROLLUP, CUBE
  }

  private final Statement parent;
  private NodeList<SelectItem> columns = new NodeList<SelectItem>();
  private TableReference from;
  private Condition where;
  private NodeList<Expression> groupBy = new NodeList<Expression>();
  private GroupByMode groupByMode = GroupByMode.PLAIN;
  private Condition having;
  /**
   * Starts null, unlike groupBy, so callers reading it must handle both null and an empty list.
   */
  private NodeList<OrderItem> orderBy;
  private boolean validating;
  private Integer limit;

  /**
   * parent is the statement this select is nested in, or null.
   */
  public SelectQuery(Statement parent) {
    this.parent = parent;
  }

  public Statement getParent() {
    return parent;
  }

  @Override
  public NodeList<SelectItem> getColumns() {
    return columns;
  }

  public void setColumns(NodeList<SelectItem> columns) {
    this.columns = columns;
  }

  public TableReference getFrom() {
    return from;
  }

  public void setFrom(TableReference from) {
    this.from = from;
  }

  public Condition getWhere() {
    return where;
  }

  public void setWhere(Condition where) {
    this.where = where;
  }

  public NodeList<Expression> getGroupBy() {
    return groupBy;
  }

  public GroupByMode getGroupByMode() {
    return groupByMode;
  }

  /**
   * Replaces the terms and the mode together; an empty terms list drops the clause from toString
   * whatever the mode.
   */
  public void setGroupBy(NodeList<Expression> groupBy, GroupByMode mode) {
    this.groupBy = groupBy;
    this.groupByMode = mode;
  }

  /**
   * Sets the GROUP BY terms, keeping the grouping mode.
   */
  @Override
  public void setGroupBy(NodeList<Expression> groupBy) {
    this.groupBy = groupBy;
  }

  public Condition getHaving() {
    return having;
  }

  public void setHaving(Condition having) {
    this.having = having;
  }

  public NodeList<OrderItem> getOrderBy() {
    return orderBy;
  }

  public void setOrderBy(NodeList<OrderItem> orderBy) {
    this.orderBy = orderBy;
  }

  /** The LIMIT, or null for none. */
  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public boolean isValidating() {
    return validating;
  }

  public void setValidating(boolean validating) {
    this.validating = validating;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SELECT ").append(columns.join(", "));
    if (from != null)
      sb.append(" FROM ").append(from);
    if (where != null)
      sb.append(" WHERE ").append(where);
    // With terms a, b, the ROLLUP mode writes GROUP BY ROLLUP(a, b), using the enum constant's
    // name, while PLAIN writes GROUP BY a, b.
    if (groupBy != null && groupBy.size() > 0)
      sb.append(" GROUP BY ").append(groupByMode == GroupByMode.PLAIN ? groupBy.join(", ")
          : groupByMode + "(" + groupBy.join(", ") + ")");
    if (having != null)
      sb.append(" HAVING ").append(having);
    if (orderBy != null && orderBy.size() > 0)
      sb.append(" ORDER BY ").append(orderBy.join(", "));
    // A limit of 0 is still printed, since only null is left out.
    if (limit != null)
      sb.append(" LIMIT ").append(limit);
    return sb.toString();
  }
}
