package NorviRix;

/**
 * DATEDIFF(a, b), the days from b to a, becomes DATEDIFF(day, b, a).
 */
final class DateDiffRewriter extends MySqlFunctionRewriter {
  DateDiffRewriter() {
    super("DATEDIFF", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEDIFF", new Keyword("day"), args.get(1), args.get(0));
  }
}
