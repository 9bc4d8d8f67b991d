package NorviRix;

import java.util.Collections;
import java.util.List;

/**
 * An item of the select list. A computed item holds its expression; a column or a wildcard has none.
 */
public class SelectItem extends Expression {
  private final Expression expression;
  private final String alias;

  public SelectItem(Expression expression, String alias) {
    this.expression = expression;
    this.alias = alias;
  }

  /**
   * True only for an explicit alias (AS name).
   */
  public boolean hasAlias() {
    return alias != null;
  }

  public String getAlias() {
    return alias;
  }

  /** A column's name, else the alias, else the item's text. */
  public String getName() {
    if (this instanceof ColumnReference)
      return ((ColumnReference) this).getColumnName();
    return hasAlias() ? alias : toString();
  }

  public Expression getExpression() {
    return expression;
  }

  @Override
  protected List<Expression> getChildren() {
    return expression == null ? Collections.<Expression>emptyList() : Collections.singletonList(expression);
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    return new SelectItem(children.get(0), alias);
  }

  @Override
  public String toString() {
    return expression + (alias == null ? "" : " AS " + alias);
  }
}
