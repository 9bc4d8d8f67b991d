/*
 * Accepts CURTIME with zero or one argument and drops any precision, so CURTIME(3) becomes
 * CURRENT_TIME.
 */
package NorviRix;

/**
 * CURTIME([precision]) becomes CURRENT_TIME.
 */
final class CurTimeRewriter extends MySqlFunctionRewriter {
  CurTimeRewriter() {
    super("CURTIME", 0, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("CURRENT_TIME");
  }
}
