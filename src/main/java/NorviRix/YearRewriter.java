/*
 * Rewriting keeps only the first argument and places it after the year keyword.
 */
package NorviRix;

/**
 * YEAR(d) becomes DATEPART(year, d).
 */
final class YearRewriter extends MySqlFunctionRewriter {
  YearRewriter() {
    super("YEAR", 1, 1);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) {
    return call("DATEPART", new Keyword("year"), args.get(0));
  }
}
