/*
 * Holds an IN-list test as one tested expression plus its values, and exposes them as one flat
 * child list so tree code can rebuild the node.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * expression IN (value, value, ...).
 */
public class InListCondition extends Condition {
  private final Expression expression;
  private final NodeList<Expression> values;

  public InListCondition(Expression expression, NodeList<Expression> values) {
    this.expression = expression;
    this.values = values;
  }

  public Expression getExpression() {
    return expression;
  }

  public NodeList<Expression> getValues() {
    return values;
  }

  @Override
  protected List<Expression> getChildren() {
    List<Expression> children = new ArrayList<Expression>();
    // The tested expression is always child 0, and withChildren relies on that position.
    children.add(expression);
    children.addAll(values);
    return children;
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    NodeList<Expression> v = new NodeList<Expression>();
    // Children after index 0 become the values, e.g. [x, 1, 2] gives x IN (1, 2).
    v.addAll(children.subList(1, children.size()));
    return new InListCondition(children.get(0), v);
  }

  @Override
  public String toString() {
    return expression + " IN (" + values.join(", ") + ")";
  }
}
