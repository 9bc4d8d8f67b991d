/*
 * Supplies the null-fallback rewrite: both MySQL arguments pass to COALESCE unchanged and in
 * order.
 */
package NorviRix;

/**
 * IFNULL(a, b) becomes COALESCE(a, b).
 */
final class IfNullRewriter extends MySqlFunctionRewriter {
  IfNullRewriter() {
    super("IFNULL", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("COALESCE", args.get(0), args.get(1));
  }
}
