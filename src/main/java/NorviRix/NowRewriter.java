/*
 * Accepts NOW with zero or one argument through the shared base.
 */
package NorviRix;

/**
 * NOW([precision]) becomes CURRENT_TIMESTAMP.
 */
final class NowRewriter extends MySqlFunctionRewriter {
  NowRewriter() {
    super("NOW", 0, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    // The precision is dropped, so NOW(3) gives the same bare call.
    return call("CURRENT_TIMESTAMP");
  }
}
