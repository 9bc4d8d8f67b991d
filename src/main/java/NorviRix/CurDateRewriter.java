/*
 * Turns a MySQL CURDATE() call, which takes no arguments, into CURRENT_DATE.
 */
package NorviRix;

/**
 * CURDATE() becomes CURRENT_DATE.
 */
final class CurDateRewriter extends MySqlFunctionRewriter {
  CurDateRewriter() {
    super("CURDATE", 0, 0);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("CURRENT_DATE");
  }
}
