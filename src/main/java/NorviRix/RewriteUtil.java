package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for rewriting statement trees. A rewrite returns the same instance when nothing changed,
 * so callers detect a change by identity.
 */
public final class RewriteUtil {
  /**
   * Flag for QueryUtil.collectTables: the tables of the FROM chain.
   */
  public static final int TABLES = 1;

  private RewriteUtil() {
  }

  /**
   * Marks st as visited in the context; true when it already was. Without a context nothing is
   * tracked.
   */
  public static boolean isVisited(Statement st, VisitContext context) {
    return context != null && !context.markVisited(st);
  }

  /**
   * Replaces each node that the rewriter accepts by its resolution; a parent is rebuilt only when a
   * child changed. Accepted nodes are not descended into. Null gives null.
   */
  public static Expression rewrite(Expression node, Expression target, ColumnRewriter rewriter) {
    if (node == null)
      return null;
    if (rewriter.accepts(node, target))
      return rewriter.resolve(node, target);
    List<Expression> children = node.getChildren();
    List<Expression> changed = null;
    for (int i = 0; i < children.size(); i++) {
      Expression child = children.get(i);
      Expression res = rewrite(child, target, rewriter);
      if (res != child) {
        if (changed == null)
          changed = new ArrayList<Expression>(children);
        changed.set(i, res);
      }
    }
    return changed == null ? node : node.withChildren(changed);
  }

  /**
   * A copy of the table chain in which the join old (found by identity) is replaced by repl. The
   * tables on the way are copied; the rest of the chain is shared.
   */
  public static TableReference replaceJoin(TableReference tree, Join old, Join repl) {
    Join join = tree.getJoin();
    if (join == null)
      throw new IllegalArgumentException("Join not found in the table tree.");
    if (join == old)
      return tree.toBuilder().withJoin(repl).build();
    TableReference next = replaceJoin(join.getTable(), old, repl);
    return tree.toBuilder()
        .withJoin(new Join(join.getType(), next, join.getCondition(), join.getUsing(), join.getHint())).build();
  }
}
