package NorviRix;

/**
 * Picks nodes of an expression tree and gives their replacements, for RewriteUtil.rewrite.
 */
public interface ColumnRewriter {
  /**
   * True when source is to be replaced by resolve(source, target).
   */
  boolean accepts(Expression source, Expression target);

  Expression resolve(Expression source, Expression target);
}
