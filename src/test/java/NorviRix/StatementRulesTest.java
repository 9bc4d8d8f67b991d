/*
 * Tests OrToInClauseRule, which rewrites OR chains of equalities on one column into IN lists. It
 * also covers how NativeExecutor sends native statements to a StatementServer, and how
 * ResultSetCursor swaps one result list for another. In the helpers, LogicalCondition takes false
 * for OR and true for AND.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatementRulesTest {
  private static Condition eq(String column, int value) {
    return new ComparisonCondition(new ColumnReference(null, column), "=", new Literal(value));
  }

  /**
   * Builds a left-nested chain, so or(p, q, r) is ((p OR q) OR r).
   */
  private static Condition or(Condition... terms) {
    Condition c = terms[0];
    for (int i = 1; i < terms.length; i++)
      c = new LogicalCondition(c, false, terms[i]);
    return c;
  }

  private static SelectQuery select(Condition where) {
    SelectQuery q = new SelectQuery(null);
    q.setWhere(where);
    return q;
  }

  @Test
  void orChainsOnOneColumnBecomeIn() {
    List<Exception> errors = new ArrayList<Exception>();
    OrToInClauseRule rule = new OrToInClauseRule(new QueryOptimizer(), errors);
    SelectQuery three = select(or(eq("a", 1), eq("a", 2), eq("a", 3)));
    rule.apply(three, new OptimizerContext());
    assertEquals("a IN (1, 2, 3)", three.getWhere().toString());

    SelectQuery mixed = select(or(eq("a", 1), eq("a", 2), eq("b", 3)));
    rule.apply(mixed, new OptimizerContext());
    // The equalities on a are merged, and the one on b stays as an OR term.
    assertEquals("(a IN (1, 2) OR b = 3)", mixed.getWhere().toString());

    SelectQuery apart = select(or(eq("a", 1), eq("b", 2)));
    rule.apply(apart, new OptimizerContext());
    // Single equalities on two different columns are left as they are.
    assertEquals("(a = 1 OR b = 2)", apart.getWhere().toString());

    SelectQuery nested = select(new LogicalCondition(eq("c", 0), true, or(eq("a", 1), eq("a", 2))));
    rule.apply(nested, new OptimizerContext());
    // The rule also reaches OR chains nested inside an AND.
    assertEquals("(c = 0 AND a IN (1, 2))", nested.getWhere().toString());
    assertTrue(errors.isEmpty());
  }

  @Test
  void ruleCollectsErrorsAndChecksApplicability() {
    List<Exception> errors = new ArrayList<Exception>();
    StatementNode noSetter = new StatementNode() {
      @Override
      public Condition getWhere() {
        return or(eq("a", 1), eq("a", 2));
      }
    };
    new OrToInClauseRule(new QueryOptimizer(), errors).apply(noSetter, new OptimizerContext());
    // With only getWhere overridden, the rule fails with UnsupportedOperationException, which
    // apply collects in the list instead of throwing.
    assertEquals(1, errors.size());
    assertTrue(errors.get(0) instanceof UnsupportedOperationException);

    // The rule applies only when the optimizer has its kind enabled and the statement has a WHERE.
    OrToInClauseRule on = new OrToInClauseRule(new QueryOptimizer(OptimizerRuleKind.ReplaceOrLogicalOperatorWithInClause), errors);
    assertTrue(on.appliesTo((StatementNode) select(eq("a", 1))));
    assertFalse(on.appliesTo((StatementNode) select(null)));
    assertFalse(new OrToInClauseRule(new QueryOptimizer(), errors).appliesTo((StatementNode) select(eq("a", 1))));
  }

  @Test
  void nativeExecuteRunsOnTheServer() throws Exception {
    List<String> sent = new ArrayList<String>();
    ServerResult answer = new ServerResult();
    // Records each statement's SQL together with the result-set count it was asked for.
    StatementServer server = (statement, resultSets) -> {
      sent.add(statement.sql() + "/" + resultSets);
      return answer;
    };
    NativeExecutor executor = new NativeExecutor(new DataSourceConnection(), server);
    assertSame(answer, executor.execute(new RequestContext(new ExecutableStatement(new NativeStatement("SELECT 1"))), new EncodingSettings(), 0));
    // The native SQL reaches the server with a result-set count of 1.
    assertEquals(Arrays.asList("SELECT 1/1"), sent);

    AuthenticationException e = assertThrows(AuthenticationException.class,
        () -> executor.execute(new RequestContext(new ExecutableStatement(select(null))), new EncodingSettings(), 0));
    assertEquals("Expect a SqlNativeExecuteStatement.", e.getMessage());
    assertEquals(ErrorCategory.CORE, e.getCategory());
    // A non-native statement fails before the server is called.
    assertEquals(1, sent.size());
  }

  private static final class Rows implements ResultList {
    final List<String> rows;
    boolean closed;

    Rows(String... rows) {
      this.rows = Arrays.asList(rows);
    }

    public int size() {
      return rows.size();
    }

    public Object row(Hashtable<String, TableColumns> columns, int index) {
      // Appends the column names when columns are set, so the tests can see that the cursor passes
      // them on.
      return rows.get(index) + (columns == null ? "" : columns.keySet());
    }

    public void close() {
      closed = true;
    }
  }

  @Test
  void cursorSwapsItsResultList() throws Exception {
    Rows first = new Rows("r0", "r1", "r2");
    ResultSetCursor cursor = new ResultSetCursor(new CursorTarget(), select(null), first);
    assertEquals(3, cursor.rowCount());
    assertEquals("r1", cursor.rowAt(1));
    Hashtable<String, TableColumns> columns = new Hashtable<String, TableColumns>();
    columns.put("id", new TableColumns());
    cursor.setColumns(columns);
    assertEquals("r0[id]", cursor.rowAt(0));

    cursor.setPosition(2);
    Rows second = new Rows("s0");
    cursor.replaceResults((Object) second);
    // Replacing the results closes the old list and moves the position back to before the first
    // row.
    assertTrue(first.closed);
    assertEquals(-1, cursor.position);
    assertEquals(1, cursor.rowCount());

    cursor.keepOpen = true;
    // With keepOpen set, the old list stays open; a null list counts as empty, and its rows read
    // as null.
    cursor.replaceResults((Object) null);
    assertFalse(second.closed);
    assertEquals(0, cursor.rowCount());
    assertNull(cursor.rowAt(0));
    // Anything that is not a ResultList fails with a cast error.
    assertThrows(ClassCastException.class, () -> cursor.replaceResults((Object) "rows"));
  }
}
