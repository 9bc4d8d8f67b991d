package NorviRix;

/**
 * CONCAT(a, b, c...) becomes nested two-argument calls, CONCAT(CONCAT(a, b), c), as the engine's
 * CONCAT (like SQL-92's || and ODBC's CONCAT) takes two; a single argument is paired with ''.
 */
final class ConcatRewriter extends MySqlFunctionRewriter {
  ConcatRewriter() {
    super("CONCAT", 1, Integer.MAX_VALUE);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    Expression second = args.size() == 1 ? new Literal(LiteralType.STRING, "") : args.get(1);
    FunctionCall call = call("CONCAT", args.get(0), second);
    for (int i = 2; i < args.size(); i++)
      call = call("CONCAT", call, args.get(i));
    return call;
  }
}
