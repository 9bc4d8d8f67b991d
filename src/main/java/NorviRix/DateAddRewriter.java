package NorviRix;

/**
 * DATE_ADD(d, INTERVAL n unit) becomes DATEADD(unit, n, d).
 */
final class DateAddRewriter extends MySqlFunctionRewriter {
  DateAddRewriter() {
    super("DATE_ADD", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) throws Exception {
    return dateAdd(args.get(0), args.get(1), false);
  }
}
