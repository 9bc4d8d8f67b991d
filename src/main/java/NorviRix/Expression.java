package NorviRix;

import java.util.Collections;
import java.util.List;

/**
 * The root of the SQL expression tree. A node with children lists them and can rebuild itself with
 * new children, so that a rewrite can walk any node.
 */
public abstract class Expression implements QueryNode {
  protected List<Expression> getChildren() {
    return Collections.emptyList();
  }

  /**
   * Returns a copy of this node over the given children, in the order of getChildren.
   */
  protected Expression withChildren(List<Expression> children) {
    return this;
  }
}
