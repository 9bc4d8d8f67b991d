package NorviRix;

/**
 * IF(c, a, b) becomes IIF(c, a, b).
 */
final class IfRewriter extends MySqlFunctionRewriter {
  IfRewriter() {
    super("IF", 3, 3);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("IIF", args.get(0), args.get(1), args.get(2));
  }
}
