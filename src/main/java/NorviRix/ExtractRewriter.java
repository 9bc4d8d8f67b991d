package NorviRix;

/**
 * EXTRACT(unit FROM d), which comes as EXTRACT(unit, d), becomes DATEPART(unit, d).
 */
final class ExtractRewriter extends MySqlFunctionRewriter {
  ExtractRewriter() {
    super("EXTRACT", 2, 2);
  }

  @Override
  protected FunctionCall rewrite(NodeList<Expression> args) throws Exception {
    return call("DATEPART", datePart(args.get(0)), args.get(1));
  }
}
