/*
 * Folds OR'ed column = constant equalities into IN lists across a WHERE tree. apply replaces the
 * WHERE with the result of rewrite, which recurses through AND nodes. For an OR chain, flatten
 * collects the terms, rewriting each non-OR term first. The terms are then grouped by column and
 * rejoined left-deep with OR.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites chains of OR'ed equalities on one column into IN: a = 1 OR a = 2 OR b = 3 becomes
 * a IN (1, 2) OR b = 3. Only comparisons of a column with a constant are folded.
 */
public class OrToInRewriter {
  public void apply(ExecutableStatement statement) throws Exception {
    StatementNode node = statement.node();
    // A statement with no node or no WHERE is left unchanged.
    if (node == null || node.getWhere() == null)
      return;
    node.setWhere(rewrite(node.getWhere()));
  }

  private Condition rewrite(Condition c) {
    if (!(c instanceof LogicalCondition))
      return c;
    LogicalCondition lc = (LogicalCondition) c;
    // AND is kept, with each side rewritten so that OR chains nested under it fold too.
    if (lc.isAnd())
      return new LogicalCondition(rewrite(lc.getLeft()), true, rewrite(lc.getRight()));
    List<Condition> terms = new ArrayList<Condition>();
    flatten(lc, terms);
    // Group the equalities by column, in the order the columns first appear.
    List<Condition> out = new ArrayList<Condition>();
    List<NodeList<Expression>> groups = new ArrayList<NodeList<Expression>>();
    for (Condition term : terms) {
      ColumnReference col = column(term);
      int i = 0;
      // A linear search for an earlier term on the same column; a null col skips it, so each
      // non-foldable term gets its own slot with an empty group.
      while (col != null && i < out.size() && !sameColumn(col, column(out.get(i))))
        i++;
      if (col == null || i == out.size()) {
        out.add(term);
        NodeList<Expression> values = new NodeList<Expression>();
        if (col != null)
          values.add(((ComparisonCondition) term).getRight());
        groups.add(values);
      } else {
        // A repeated equality only adds its value to the first term's group, and the term itself
        // is dropped.
        groups.get(i).add(((ComparisonCondition) term).getRight());
      }
    }
    Condition result = null;
    for (int i = 0; i < out.size(); i++) {
      Condition term = out.get(i);
      // Only groups of two or more become IN. For a=1 OR b=3 OR a=2, out is [a=1, b=3] and groups
      // are [[1,2],[3]], giving a IN (1, 2) OR b = 3.
      if (groups.get(i).size() > 1)
        term = new InListCondition(column(term), groups.get(i));
      result = result == null ? term : new LogicalCondition(result, false, term);
    }
    return result;
  }

  private void flatten(Condition c, List<Condition> terms) {
    if (c instanceof LogicalCondition && !((LogicalCondition) c).isAnd()) {
      flatten(((LogicalCondition) c).getLeft(), terms);
      flatten(((LogicalCondition) c).getRight(), terms);
    } else {
      terms.add(rewrite(c));
    }
  }

  /**
   * The column of column = constant, else null.
   */
  private static ColumnReference column(Condition c) {
    if (!(c instanceof ComparisonCondition))
      return null;
    ComparisonCondition cc = (ComparisonCondition) c;
    // Only = with a column on the left and a non-null literal on the right counts, so 1 = a and a
    // = NULL stay as they are.
    if (!"=".equals(cc.getOperator()) || !(cc.getLeft() instanceof ColumnReference)
        || !(cc.getRight() instanceof Literal) || ((Literal) cc.getRight()).getValue() == null)
      return null;
    return (ColumnReference) cc.getLeft();
  }

  private static boolean sameColumn(ColumnReference x, ColumnReference y) {
    // Names compare via sameText, and the columns must be both unqualified or both qualified by
    // the same table alias.
    return y != null && StringUtil.sameText(x.getColumnName(), y.getColumnName())
        && (x.getTable() == null ? y.getTable() == null
            : y.getTable() != null && StringUtil.sameText(x.getTable().getAlias(), y.getTable().getAlias()));
  }
}
