/*
 * Tests ColumnExpander, which rewrites a select tree in place, using a schema of three tables
 * given as a lambda. Wildcards become one qualified wildcard per table. Column references in the
 * select list, join conditions, WHERE and ORDER BY gain their table, while select aliases stay
 * bare. Errors are collected into a list; validating queries add ambiguous and unknown columns to
 * it. The last test checks how ChainedVisitor collects errors and decides whether to go on.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ColumnExpanderTest {
  // a(id, x, z), b(y, w), c(id)
  private final SchemaProvider schema = (catalog, sch, table) -> {
    // Any table other than a, b or c has no columns.
    String[] names = table.equals("a") ? new String[] {"id", "x", "z"}
        : table.equals("b") ? new String[] {"y", "w"} : table.equals("c") ? new String[] {"id"} : new String[0];
    return Arrays.stream(names).map(ColumnInfo::new).toArray(ColumnInfo[]::new);
  };

  private static ColumnReference col(String name) {
    return new ColumnReference(null, name);
  }

  private static TableReference table(String name, Join join) {
    return TableReference.builder(null, null, name).withJoin(join).build();
  }

  private static SelectQuery select(TableReference from, SelectItem... items) {
    SelectQuery q = new SelectQuery(null);
    q.getColumns().addAll(Arrays.asList(items));
    q.setFrom(from);
    return q;
  }

  /**
   * Returns the errors the expander collected, while the statement itself is changed in place.
   */
  private static List<Exception> expand(SelectStatement st, SchemaProvider schema) {
    List<Exception> errors = new ArrayList<Exception>();
    new ColumnExpander(null, errors).visit(st, schema, VisitContext.forQuery(null));
    return errors;
  }

  @Test
  void expandsWildcardAndQualifiesEveryClause() {
    // SELECT * , id FROM a JOIN b ON x = y WHERE z = 1 ORDER BY id
    SelectQuery q = select(table("a", new Join(Join.JoinType.INNER, table("b", null),
        new ComparisonCondition(col("x"), "=", col("y")), null, null)), new WildcardItem(null), col("id"));
    // x and z belong only to a, and y only to b, so each resolves to exactly one table. id is in a
    // but not in b.
    q.setWhere(new ComparisonCondition(col("z"), "=", new Literal(1)));
    NodeList<OrderItem> order = new NodeList<OrderItem>();
    order.add(new OrderItem(col("id"), true, OrderItem.NullOrdering.LAST, null));
    q.setOrderBy(order);

    assertTrue(expand(q, schema).isEmpty());
    assertEquals("SELECT a.*, b.*, a.id FROM a INNER JOIN b ON a.x = b.y WHERE a.z = 1 ORDER BY a.id DESC NULLS LAST",
        q.toString());
    // The added wildcard and the qualified column carry real table references, not just text.
    assertEquals("b", ((WildcardItem) q.getColumns().get(1)).getTable().getAlias());
    assertEquals("a", ((ColumnReference) q.getColumns().get(2)).getTable().getAlias());
  }

  @Test
  void selectAliasesStayUnqualifiedInGroupByAndOrderBy() {
    // k is a select alias, so GROUP BY, HAVING and ORDER BY keep it bare while x is qualified.
    SelectQuery q = select(table("a", null), new ColumnReference(null, "id", "k"), col("x"));
    NodeList<Expression> group = new NodeList<Expression>();
    group.add(col("k"));
    group.add(col("x"));
    q.setGroupBy(group, SelectQuery.GroupByMode.PLAIN);
    q.setHaving(new ComparisonCondition(col("k"), ">", new Literal(2)));
    NodeList<OrderItem> order = new NodeList<OrderItem>();
    order.add(new OrderItem(col("k"), false, null, null));
    q.setOrderBy(order);

    expand(q, schema);
    assertEquals("SELECT a.id AS k, a.x FROM a GROUP BY k, a.x HAVING k > 2 ORDER BY k", q.toString());
  }

  @Test
  void visitsSubqueriesAndBothSidesOfACompoundSelect() {
    // SELECT y FROM (a JOIN b ON x = y) s UNION SELECT * FROM b
    TableReference inner = table("a", new Join(Join.JoinType.INNER, table("b", null),
        new ComparisonCondition(col("x"), "=", col("y")), null, null));
    // The derived table s hides a and b, so y is qualified by s. Inside the parentheses, the
    // columns get a and b.
    SelectQuery left = select(TableReference.builder(null, null, null).withAlias("s").withInnerTable(inner).build(),
        col("y"));
    SelectQuery right = select(table("b", null), new WildcardItem(null));
    CompoundSelect union = new CompoundSelect(left, "UNION", right);

    expand(union, schema);
    assertEquals("SELECT s.y FROM (a INNER JOIN b ON a.x = b.y) s UNION SELECT b.* FROM b", union.toString());
    // the original join tree is copied, not changed
    assertEquals("x = y", inner.getJoin().getCondition().toString());
  }

  @Test
  void validatingSelectThrowsAmbiguousAndUnknownColumns() {
    // id exists in both a and c, so it is ambiguous, and q exists in no table.
    SelectQuery ambiguous = select(table("a", new Join(Join.JoinType.CROSS, table("c", null), null, null, null)),
        col("id"));
    SelectQuery unknown = select(table("a", null), col("q"), col("x"));
    ambiguous.setValidating(true);
    unknown.setValidating(true);

    List<Exception> errors = expand(ambiguous, schema);
    assertEquals("Column 'id' is ambiguous.", errors.get(0).getMessage());
    // The error is an AuthenticationException with the SQL category and a code property.
    AuthenticationException e = (AuthenticationException) errors.get(0);
    assertEquals(ErrorCategory.SQL, e.getCategory());
    assertEquals("Column Ambiguous Exception", e.getProperty("exception.code"));

    assertEquals("Unknown column 'q'.", expand(unknown, schema).get(0).getMessage());
    // the unknown column stays as it is, a later one is still qualified
    assertEquals("SELECT q, a.x FROM a", unknown.toString());
  }

  @Test
  void nonValidatingSelectKeepsUnresolvedColumns() {
    // Without validation the ambiguous column is left as written, and no error is recorded.
    SelectQuery q = select(table("a", new Join(Join.JoinType.CROSS, table("c", null), null, null, null)), col("id"));
    assertTrue(expand(q, schema).isEmpty());
    assertEquals("SELECT id FROM a CROSS JOIN c", q.toString());
  }

  @Test
  void chainCollectsErrorsThenRunsNextUnlessFatal() {
    // last records that it ran. Failing throws the exception it was given and passes last and
    // collected to the base class.
    List<String> ran = new ArrayList<String>();
    List<Exception> collected = new ArrayList<Exception>();
    ChainedVisitor last = new ChainedVisitor(null, collected) {
      @Override
      public void visit2(Statement st, SchemaProvider s, VisitContext c) {
        ran.add("last");
      }
    };
    class Failing extends ChainedVisitor {
      final Exception toThrow;

      Failing(Exception toThrow) {
        super(last, collected);
        this.toThrow = toThrow;
      }

      @Override
      public void visit2(Statement st, SchemaProvider s, VisitContext c) throws Exception {
        throw toThrow;
      }
    }
    // An ordinary exception is collected, and the chain goes on to last.
    IOException io = new IOException("x");
    new Failing(io).visit(null, null, null);
    assertEquals(Arrays.asList(io), collected);
    assertEquals(Arrays.asList("last"), ran);

    // An exception caused by an InterruptedException is still collected, but last does not run.
    new Failing(new Exception(new InterruptedException())).visit(null, null, null);
    assertEquals(2, collected.size());
    assertEquals(1, ran.size(), "a fatal error stops the chain");
  }
}
