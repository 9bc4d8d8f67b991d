/*
 * Like MinuteRewriter, a one-argument rewrite whose base enforces the count and alias.
 */
package NorviRix;

/**
 * MONTH(d) becomes DATEPART(month, d).
 */
final class MonthRewriter extends MySqlFunctionRewriter {
  MonthRewriter() {
    super("MONTH", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("month"), args.get(0));
  }
}
