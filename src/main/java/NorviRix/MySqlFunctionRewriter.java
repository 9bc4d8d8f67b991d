package NorviRix;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * The base of the rewriters that turn a MySQL function call into the engine's form, for
 * DatabaseNameRewriter. Each accepts the call of its name in any case, checks its number of
 * arguments, and gives a new call that keeps the alias.
 */
abstract class MySqlFunctionRewriter implements FunctionRewriter {
  private static final List<String> UNITS = Arrays.asList("MICROSECOND", "SECOND", "MINUTE", "HOUR", "DAY", "WEEK",
      "MONTH", "QUARTER", "YEAR");

  private final String name;
  private final int minArgs;
  private final int maxArgs;

  protected MySqlFunctionRewriter(String name, int minArgs, int maxArgs) {
    this.name = name;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
  }

  @Override
  public boolean canRewrite(QueryNode node) {
    return node instanceof FunctionCall && StringUtil.equalsIgnoreCase(name, node.getName());
  }

  @Override
  public QueryNode rewrite(QueryNode node) throws Exception {
    FunctionCall call = (FunctionCall) node;
    NodeList<Expression> args = call.getArguments();
    if (args.size() < minArgs || args.size() > maxArgs)
      throw TokenReader.syntaxError("{0} takes {1} to {2} arguments, not {3}.", name, minArgs, maxArgs, args.size());
    FunctionCall res = rewrite(args);
    return new FunctionCall(res.getName(), call.hasAlias() ? call.getAlias() : null, res.getArguments(), null);
  }

  /**
   * The engine's form of the call on these arguments.
   */
  protected abstract FunctionCall rewrite(NodeList<Expression> args) throws Exception;

  protected static FunctionCall call(String name, Expression... args) {
    NodeList<Expression> list = new NodeList<Expression>();
    list.addAll(Arrays.asList(args));
    return new FunctionCall(name, null, list, null);
  }

  /**
   * The date part of DATEPART, DATEADD and DATEDIFF for a MySQL unit (YEAR, DAY...) given as a word,
   * a column name or a string. A compound unit such as DAY_HOUR has none.
   */
  protected static Keyword datePart(Expression unit) throws Exception {
    String text = unit instanceof Keyword ? ((Keyword) unit).getText()
        : unit instanceof ColumnReference ? ((ColumnReference) unit).getColumnName()
        : unit instanceof Literal ? String.valueOf(((Literal) unit).getValue()) : String.valueOf(unit);
    if (!UNITS.contains(text.toUpperCase()))
      throw TokenReader.syntaxError("Unsupported date unit {0}.", text);
    return new Keyword(text.toLowerCase());
  }

  /**
   * DATEADD(unit, n, date) for MySQL's date plus (or minus) INTERVAL n unit. The interval comes as
   * the call INTERVAL(n, unit); a plain number counts days.
   */
  protected static FunctionCall dateAdd(Expression date, Expression interval, boolean minus) throws Exception {
    Expression n = interval;
    Keyword unit = new Keyword("day");
    if (interval instanceof FunctionCall && StringUtil.equalsIgnoreCase("INTERVAL", interval.getName())
        && ((FunctionCall) interval).getArguments().size() == 2) {
      n = ((FunctionCall) interval).getArguments().get(0);
      unit = datePart(((FunctionCall) interval).getArguments().get(1));
    }
    if (minus) {
      if (n instanceof Literal && ((Literal) n).getValue() instanceof Number)
        n = new Literal(new BigDecimal(((Literal) n).getValue().toString()).negate());
      else
        n = new Negation(n);
    }
    return call("DATEADD", unit, n, date);
  }
}
