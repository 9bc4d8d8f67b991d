package NorviRix;

/**
 * DATE_SUB(d, INTERVAL n unit) becomes DATEADD(unit, -n, d).
 */
final class DateSubRewriter extends MySqlFunctionRewriter {
  DateSubRewriter() {
    super("DATE_SUB", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) throws Exception {
    return dateAdd(args.get(0), args.get(1), true);
  }
}
