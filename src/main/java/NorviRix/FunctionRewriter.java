package NorviRix;

/**
 * Turns one kind of function call into the engine's own form.
 */
public interface FunctionRewriter {
  boolean canRewrite(QueryNode node);

  /**
   * The replacement of a node that canRewrite accepted.
   */
  QueryNode rewrite(QueryNode node) throws Exception;
}
