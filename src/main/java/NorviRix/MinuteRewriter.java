/*
 * Plugs MINUTE into the shared rewriter base, which checks for exactly one argument and keeps the
 * alias.
 */
package NorviRix;

/**
 * MINUTE(t) becomes DATEPART(minute, t).
 */
final class MinuteRewriter extends MySqlFunctionRewriter {
  MinuteRewriter() {
    super("MINUTE", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("minute"), args.get(0));
  }
}
