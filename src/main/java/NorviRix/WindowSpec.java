package NorviRix;

/**
 * The window of a function call: OVER (PARTITION BY ... ORDER BY ... frame). Each part may be null.
 */
public class WindowSpec {
  private final NodeList<Expression> partitionBy;
  private final NodeList<OrderItem> orderBy;
  private final String frame;

  public WindowSpec(NodeList<Expression> partitionBy, NodeList<OrderItem> orderBy, String frame) {
    this.partitionBy = partitionBy;
    this.orderBy = orderBy;
    this.frame = frame;
  }

  public NodeList<Expression> getPartitionBy() {
    return partitionBy;
  }

  public NodeList<OrderItem> getOrderBy() {
    return orderBy;
  }

  /**
   * The frame clause as written, such as ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW.
   */
  public String getFrame() {
    return frame;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (partitionBy != null && partitionBy.size() > 0)
      sb.append("PARTITION BY ").append(partitionBy.join(", "));
    if (orderBy != null && orderBy.size() > 0)
      sb.append(sb.length() > 0 ? " " : "").append("ORDER BY ").append(orderBy.join(", "));
    if (frame != null)
      sb.append(sb.length() > 0 ? " " : "").append(frame);
    return sb.toString();
  }
}
