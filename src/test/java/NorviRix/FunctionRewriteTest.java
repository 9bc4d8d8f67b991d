/*
 * Checks that DatabaseNameRewriter, built with a database name, rewrites function calls throughout
 * a SelectQuery into the target dialect's forms. Database-name functions receive the name as an
 * argument, ROW_NUMBER with a partition becomes a marker call plus GROUP BY, and date, string and
 * null functions are mapped one by one. Helpers build the query tree by hand; rewrite() wraps one
 * select item in a query over t, runs the rewriter and returns that item's text. Wrong argument
 * counts, units and format specifiers raise AuthenticationException with fixed messages.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class FunctionRewriteTest {
  private static FunctionCall fn(String name, Expression... args) {
    return fn(name, null, null, args);
  }

  private static FunctionCall fn(String name, String alias, WindowSpec window, Expression... args) {
    NodeList<Expression> list = new NodeList<Expression>();
    list.addAll(Arrays.asList(args));
    return new FunctionCall(name, alias, list, window);
  }

  private static ColumnReference col(String name) {
    return new ColumnReference(null, name);
  }

  private static Literal str(String s) {
    return new Literal(LiteralType.STRING, s);
  }

  private static SelectQuery select(SelectItem... items) {
    SelectQuery q = new SelectQuery(null);
    q.getColumns().addAll(Arrays.asList(items));
    q.setFrom(TableReference.builder(null, null, "t").build());
    return q;
  }

  /**
   * Only the first column's text is returned, so the FROM clause never shows up in the result.
   */
  private static String rewrite(SelectItem item) throws Exception {
    SelectQuery q = select(item);
    new DatabaseNameRewriter("sales").rewrite(q);
    return q.getColumns().get(0).toString();
  }

  @Test
  void addsDatabaseNameAndTurnsRowNumberIntoGroupBy() throws Exception {
    // SELECT DATABASE(), ROW_NUMBER() OVER (PARTITION BY d), ROW_NUMBER() OVER (ORDER BY d) AS r FROM t
    // WHERE SCHEMA() = 'x' AND YEAR(d) = 2020 ORDER BY DATABASE()
    NodeList<Expression> partition = new NodeList<Expression>();
    partition.add(col("d"));
    NodeList<OrderItem> order = new NodeList<OrderItem>();
    order.add(new OrderItem(col("d"), false, null, null));
    FunctionCall database = fn("DATABASE");
    SelectQuery q = select(database, fn("ROW_NUMBER", null, new WindowSpec(partition, null, null)),
        fn("row_number", "r", new WindowSpec(null, order, null)));
    q.setWhere(new LogicalCondition(new ComparisonCondition(fn("SCHEMA"), "=", str("x")), true,
        new ComparisonCondition(fn("YEAR", col("d")), "=", new Literal(2020))));
    NodeList<OrderItem> orderBy = new NodeList<OrderItem>();
    orderBy.add(new OrderItem(fn("DATABASE"), false, null, null));
    q.setOrderBy(orderBy);

    new DatabaseNameRewriter("sales").rewrite(q);
    // DATABASE and SCHEMA in SELECT and WHERE get 'sales', but DATABASE in ORDER BY stays bare.
    // ROW_NUMBER with PARTITION BY d becomes _ROW_NUMBER_() AS ROW_NUMBER and adds GROUP BY d,
    // while the lower-case one with only ORDER BY keeps its window.
    assertEquals("SELECT DATABASE('sales'), _ROW_NUMBER_() AS ROW_NUMBER, row_number() OVER (ORDER BY d) AS r FROM t"
        + " WHERE (SCHEMA('sales') = 'x' AND DATEPART(year, d) = 2020) GROUP BY d ORDER BY DATABASE()", q.toString());
    // The original call node still has no arguments, so the rewrite does not add the name to that
    // object.
    assertEquals(0, database.getArguments().size());

    FunctionCall aliased = fn("ROW_NUMBER", "n", new WindowSpec(null, null, null));
    // An empty window still yields the marker call and keeps the given alias; a call with no
    // window stays ROW_NUMBER().
    assertEquals("_ROW_NUMBER_() AS n", rewrite(aliased));
    assertEquals("ROW_NUMBER()", rewrite(fn("ROW_NUMBER")));
  }

  @Test
  void rewritesArgumentsBeforeTheirCall() throws Exception {
    // Arguments are rewritten before the call around them: IFNULL inside CONCAT becomes COALESCE
    // and NOW becomes CURRENT_TIMESTAMP.
    assertEquals("CONCAT(COALESCE(a, ''), CURRENT_TIMESTAMP)",
        rewrite(fn("CONCAT", fn("IFNULL", col("a"), str("")), fn("NOW"))));
    // A CONCAT with one argument gains an empty string as its second argument.
    assertEquals("CONCAT(DATABASE('sales'), '')", rewrite(fn("CONCAT", fn("DATABASE"))));
  }

  @Test
  void rewritesDerivedTablesAndJoinConditions() throws Exception {
    SelectQuery inner = select(new SelectItem(fn("IFNULL", col("b"), new Literal(0)), "x"));
    SelectQuery q = select(new SelectItem(col("x"), null));
    Join join = new Join(Join.JoinType.INNER, TableReference.builder(null, null, null).withSelect(inner).withAlias("s").build(),
        new ComparisonCondition(fn("YEAR", col("d")), "=", new Literal(2020)), null, null);
    q.setFrom(TableReference.builder(null, null, "u").withJoin(join).build());
    new DatabaseNameRewriter("sales").rewrite(q);
    // Both the derived table inside the join and the ON condition are rewritten.
    assertEquals("SELECT x FROM u INNER JOIN (SELECT COALESCE(b, 0) AS x FROM t) s ON DATEPART(year, d) = 2020", q.toString());
  }

  @Test
  void rewritesEachMySqlFunction() throws Exception {
    // Each pair is expected text, then actual result; every rewrite runs while the array is built,
    // so an exception ends the test before any assertion.
    Expression d = col("d"), s = col("s");
    // Worked cases: three-argument CONCAT nests leftward; a two-argument SUBSTRING gets LEN(s) as
    // its length; DATE_SUB negates the amount, giving -3 for a literal and -(n) for a column;
    // DATEDIFF(a, b) becomes DATEDIFF(day, b, a); %d %m %Y %T %W map to dd MM yyyy HH:mm:ss dddd,
    // while a plain y and %% come out escaped as \y and \%.
    String[][] cases = {
        {"COALESCE(a, 0)", rewrite(fn("ifnull", col("a"), new Literal(0)))},
        {"CONCAT(CONCAT(a, b), c)", rewrite(fn("Concat", col("a"), col("b"), col("c")))},
        {"FORMAT(d, 'dd/MM/yyyy HH:mm:ss dddd \\y\\%')", rewrite(fn("DATE_FORMAT", d, str("%d/%m/%Y %T %W y%%")))},
        {"CURRENT_TIMESTAMP AS n", rewrite(fn("NOW", "n", null))},
        {"CURRENT_DATE", rewrite(fn("CURDATE"))},
        {"CURRENT_TIME", rewrite(fn("CURTIME"))},
        {"SUBSTRING(s, 2, LEN(s))", rewrite(fn("SUBSTRING", s, new Literal(2)))},
        {"CHARINDEX('b', s, 2)", rewrite(fn("LOCATE", str("b"), s, new Literal(2)))},
        {"LTRIM(RTRIM(s))", rewrite(fn("TRIM", s))},
        {"LEN(s)", rewrite(fn("LENGTH", s))},
        {"DATEADD(day, 3, d)", rewrite(fn("DATE_ADD", d, fn("INTERVAL", new Literal(3), new Keyword("DAY"))))},
        {"DATEADD(month, -3, d)", rewrite(fn("DATE_SUB", d, fn("INTERVAL", new Literal(3), new Keyword("MONTH"))))},
        {"DATEADD(hour, -(n), d)", rewrite(fn("DATE_SUB", d, fn("INTERVAL", col("n"), new Keyword("hour"))))},
        {"DATEDIFF(day, b, a)", rewrite(fn("DATEDIFF", col("a"), col("b")))},
        {"DATEPART(year, d)", rewrite(fn("YEAR", d))},
        {"DATEPART(month, d)", rewrite(fn("MONTH", d))},
        {"DATEPART(day, d)", rewrite(fn("DAY", d))},
        {"IIF(x = 1, a, b)", rewrite(fn("IF", new ComparisonCondition(col("x"), "=", new Literal(1)), col("a"), col("b")))},
        {"DATEPART(hour, d)", rewrite(fn("HOUR", d))},
        {"DATEPART(minute, d)", rewrite(fn("MINUTE", d))},
        {"DATEPART(second, d)", rewrite(fn("SECOND", d))},
        {"DATEPART(quarter, d)", rewrite(fn("EXTRACT", new Keyword("QUARTER"), d))},
    };
    for (String[] c : cases)
      assertEquals(c[0], c[1]);
  }

  @Test
  void rejectsWrongArgumentsAndUnits() {
    Exception e = assertThrows(AuthenticationException.class, () -> rewrite(fn("IFNULL", col("a"))));
    // The message gives the minimum and maximum argument counts, then the count received.
    assertEquals("IFNULL takes 2 to 2 arguments, not 1.", e.getMessage());
    e = assertThrows(AuthenticationException.class, () -> rewrite(fn("EXTRACT", new Keyword("DAY_HOUR"), col("d"))));
    assertEquals("Unsupported date unit DAY_HOUR.", e.getMessage());
    // %j has no mapping, so the format string is rejected.
    e = assertThrows(AuthenticationException.class, () -> rewrite(fn("DATE_FORMAT", col("d"), str("%Y %j"))));
    assertEquals("Unsupported date format specifier %j.", e.getMessage());
  }
}
