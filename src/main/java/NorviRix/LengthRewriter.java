/*
 * Renames MySQL's one-argument string length function to LEN, passing its sole argument through
 * unchanged.
 */
package NorviRix;

/**
 * LENGTH(s) becomes LEN(s).
 */
final class LengthRewriter extends MySqlFunctionRewriter {
  LengthRewriter() {
    super("LENGTH", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("LEN", args.get(0));
  }
}
