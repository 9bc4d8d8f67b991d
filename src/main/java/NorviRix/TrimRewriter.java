/*
 * Rewrites TRIM calls as LTRIM wrapped around RTRIM of the first argument.
 */
package NorviRix;

/**
 * TRIM(s) becomes LTRIM(RTRIM(s)).
 */
final class TrimRewriter extends MySqlFunctionRewriter {
  TrimRewriter() {
    super("TRIM", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("LTRIM", call("RTRIM", args.get(0)));
  }
}
