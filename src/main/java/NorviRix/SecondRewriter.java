/*
 * Maps the SECOND call to DATEPART with the second keyword, passing the single argument through
 * unchanged.
 */
package NorviRix;

/**
 * SECOND(t) becomes DATEPART(second, t).
 */
final class SecondRewriter extends MySqlFunctionRewriter {
  SecondRewriter() {
    super("SECOND", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("second"), args.get(0));
  }
}
