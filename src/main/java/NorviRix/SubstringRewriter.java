package NorviRix;

/**
 * SUBSTRING(s, p[, n]) becomes SUBSTRING(s, p, n), which takes the length always: without one, up
 * to the end, LEN(s).
 */
final class SubstringRewriter extends MySqlFunctionRewriter {
  SubstringRewriter() {
    super("SUBSTRING", 2, 3);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    Expression length = args.size() == 3 ? args.get(2) : call("LEN", args.get(0));
    return call("SUBSTRING", args.get(0), args.get(1), length);
  }
}
