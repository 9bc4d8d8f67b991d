/*
 * Rewrites one-argument DAY into DATEPART with the day keyword first: DAY(d) gives DATEPART(day,
 * d).
 */
package NorviRix;

/**
 * DAY(d) becomes DATEPART(day, d).
 */
final class DayRewriter extends MySqlFunctionRewriter {
  DayRewriter() {
    super("DAY", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("day"), args.get(0));
  }
}
