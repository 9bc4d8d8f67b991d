package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites the expressions of a select clause by clause. While it works, statement is the select
 * and clause the clause at hand; a subclass replaces nodes in rewriteNode.
 */
public abstract class ExpressionRewriter {
  protected Statement statement;
  protected ClauseType clause;

  protected ExpressionRewriter() {
  }

  /**
   * Rewrites, in place, the column list, FROM (each derived table's select, and each join's ON
   * condition as criteria), WHERE, GROUP BY, HAVING and ORDER BY of a select, in that order, and both
   * sides of a compound select. Other statements are left as they are.
   */
  public void rewrite(Statement st) throws Exception {
    if (st instanceof CompoundSelect) {
      rewrite(((CompoundSelect) st).getLeft());
      rewrite(((CompoundSelect) st).getRight());
      return;
    }
    if (!(st instanceof SelectQuery))
      return;
    SelectQuery select = (SelectQuery) st;
    statement = select;

    clause = ClauseType.COLUMNS;
    NodeList<SelectItem> columns = select.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      SelectItem item = columns.get(i);
      Expression res = rewriteExpression(item);
      if (res != item)
        columns.set(i, res instanceof SelectItem ? (SelectItem) res : new SelectItem(res, item.hasAlias() ? item.getAlias() : null));
    }

    TableReference from = select.getFrom();
    for (TableReference t = from; t != null; t = t.getJoin() == null ? null : t.getJoin().getTable()) {
      if (t.hasSelect())
        rewrite(t.getSelect());
      statement = select;
      clause = ClauseType.CRITERIA;
      Join join = t.getJoin();
      Condition on = join == null ? null : (Condition) rewriteExpression(join.getCondition());
      if (join != null && on != join.getCondition())
        from = RewriteUtil.replaceJoin(from, join, new Join(join.getType(), join.getTable(), on, join.getUsing(), join.getHint()));
    }
    select.setFrom(from);

    clause = ClauseType.CRITERIA;
    select.setWhere((Condition) rewriteExpression(select.getWhere()));

    clause = ClauseType.GROUPBY;
    NodeList<Expression> groupBy = select.getGroupBy();
    for (int i = 0; groupBy != null && i < groupBy.size(); i++)
      groupBy.set(i, rewriteExpression(groupBy.get(i)));

    clause = ClauseType.HAVING;
    select.setHaving((Condition) rewriteExpression(select.getHaving()));

    clause = ClauseType.ORDERBY;
    NodeList<OrderItem> orderBy = select.getOrderBy();
    for (int i = 0; orderBy != null && i < orderBy.size(); i++) {
      OrderItem oi = orderBy.get(i);
      Expression res = rewriteExpression(oi.getExpression());
      if (res != oi.getExpression())
        orderBy.set(i, new OrderItem(res, oi.isDescending(), oi.getNullOrdering(), oi.getCollation()));
    }
  }

  /**
   * Gives the replacement of a node whose children are done; by default the node itself.
   */
  protected QueryNode rewriteNode(QueryNode node) throws Exception {
    return node;
  }

  /**
   * Rewrites an expression bottom-up: first the children of any node but a function call, then the
   * node through rewriteNode. A call's arguments are left to the subclass, which walks them itself
   * where it wants them done, so that none is rewritten twice. A parent is rebuilt only when a child
   * changed. Null gives null.
   */
  protected Expression rewriteExpression(Expression expr) throws Exception {
    if (expr == null)
      return null;
    if (!(expr instanceof FunctionCall)) {
      List<Expression> children = expr.getChildren();
      List<Expression> changed = null;
      for (int i = 0; i < children.size(); i++) {
        Expression child = children.get(i);
        Expression res = rewriteExpression(child);
        if (res != child) {
          if (changed == null)
            changed = new ArrayList<Expression>(children);
          changed.set(i, res);
        }
      }
      if (changed != null)
        expr = expr.withChildren(changed);
    }
    return (Expression) rewriteNode(expr);
  }
}
