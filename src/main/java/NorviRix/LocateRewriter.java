package NorviRix;

/**
 * LOCATE(sub, s[, start]) becomes CHARINDEX(sub, s[, start]).
 */
final class LocateRewriter extends MySqlFunctionRewriter {
  LocateRewriter() {
    super("LOCATE", 2, 3);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("CHARINDEX", args.toArray(new Expression[0]));
  }
}
