/*
 * Rewrites a one-argument HOUR call as DATEPART, passing the hour keyword before the original
 * argument.
 */
package NorviRix;

/**
 * HOUR(t) becomes DATEPART(hour, t).
 */
final class HourRewriter extends MySqlFunctionRewriter {
  HourRewriter() {
    super("HOUR", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("hour"), args.get(0));
  }
}
