/*
 * Parses FROM clauses through TokenReader into TableReference items and checks how quoted names
 * and aliases are printed. It tests whether PredictTrueMatcher can tell that a condition follows
 * from a query's WHERE. It also covers small DDL nodes and the mapping of Edm type names to JDBC
 * types.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SqlPartsTest {
  @Test
  void fromClauseReadsCommaSeparatedTables() throws Exception {
    // One table is plain, one has a schema and an AS alias, and one is quoted with an alias given
    // without AS.
    TokenReader tr = new TokenReader("FROM a, sales.b AS x, \"c d\" y WHERE y = 1");
    FromClause from = new FromClause(tr);
    assertEquals(3, from.getItems().size());
    TableReference b = (TableReference) from.getItems().get(1);
    assertEquals("sales", b.getSchema());
    assertEquals("b", b.getName());
    assertEquals("x", b.getAlias());
    assertEquals("c d", ((TableReference) from.getItems().get(2)).getName());
    // Parsing stops at WHERE and leaves it as the reader's next token.
    assertTrue(tr.peek().is("where"));
    assertEquals(0, from.getStartIndex());

    FromClause copy = (FromClause) from.clone();
    // The clone shares the item list, so a change made through one shows in the other.
    assertSame(from.getItems(), copy.getItems());
  }

  @Test
  void fromClauseErrors() throws Exception {
    Exception e = assertThrows(AuthException.class, () -> new FromClause(new TokenReader("FROM WHERE x = 1")));
    // Positions are character offsets: WHERE starts at 5, and the end of "FROM" is at 4, its
    // length.
    assertEquals("Expected table name but found 'WHERE' at 5.", e.getMessage());
    e = assertThrows(AuthException.class, () -> new FromClause(new TokenReader("FROM")));
    assertEquals("Expected table name but found 'end of statement' at 4.", e.getMessage());
    e = assertThrows(AuthException.class, () -> new FromClause(new TokenReader("SELECT a")));
    assertEquals("Expected FROM but found 'SELECT' at 0.", e.getMessage());
  }

  @Test
  void quotedNamesPrintAndReadBack() throws Exception {
    FromClause from = new FromClause(new TokenReader("FROM \"order details\" od, [my table] \"select\""));
    String printed = "FROM " + from.getItems().get(0) + ", " + from.getItems().get(1);
    // A bracket-quoted name is printed with double quotes, and the keyword alias select is quoted
    // so it reads back as a name.
    assertEquals("FROM \"order details\" od, \"my table\" \"select\"", printed);
    TableReference again = (TableReference) new FromClause(new TokenReader(printed)).getItems().get(1);
    assertEquals("my table", again.getName());
    // The column is qualified by the alias rather than the table name, and its inner quote is
    // doubled.
    assertEquals("\"select\".\"a\"\"b\"", new ColumnReference(again, "a\"b").toString());
  }

  @Test
  void predictTrueMatcherAcceptsWhenConditionHolds() {
    // SELECT * FROM t WHERE x = 1 AND y = 'a'
    SelectQuery q = new SelectQuery(null);
    q.setWhere(new LogicalCondition(new ComparisonCondition(new ColumnReference(null, "x"), "=", new Literal(1)),
        true, new ComparisonCondition(new Literal("a"), "=", new ColumnReference(null, "Y"))));
    ParsedQuery query = new ParsedQuery(q);
    List<Exception> errors = new ArrayList<Exception>();

    Condition x1 = new ComparisonCondition(new ColumnReference(null, "X"), "<=", new Literal(1.5));
    Condition yb = new ComparisonCondition(new ColumnReference(null, "y"), "=", new Literal("b"));
    PredictTrueMatcher matcher = new PredictTrueMatcher(new LogicalCondition(x1, false, yb), errors);
    // The query fixes x at 1, which satisfies x <= 1.5, so the OR holds whatever y is.
    assertTrue(matcher.accepts(query));
    QueryMatcher parent = new QueryMatcher();
    matcher.apply(query, parent);
    // Only the branch the query proves is handed to the parent, together with the query itself.
    assertEquals(List.of(x1), parent.getConditions());
    assertSame(query, parent.getQueries().get(0));

    // As an AND, the condition also needs y = 'b', which contradicts y = 'a'.
    assertFalse(new PredictTrueMatcher(new LogicalCondition(x1, true, yb), errors).accepts(query));
    Condition unbound = new ComparisonCondition(new ColumnReference(null, "z"), "=", new Literal(1));
    // An unknown column simply fails the match, without recording an error.
    assertFalse(new PredictTrueMatcher(unbound, errors).accepts(query));
    assertTrue(errors.isEmpty());

    Condition odd = new ComparisonCondition(new ColumnReference(null, "x"), "LIKE", new Literal(1));
    // An unhandled operator fails the match and also records one error.
    assertFalse(new PredictTrueMatcher(odd, errors).accepts(query));
    assertEquals(1, errors.size());
  }

  @Test
  void ddlNodes() {
    NodeList<ColumnNode> cols = new NodeList<ColumnNode>();
    cols.add(new ColumnNode("price", "DECIMAL(10,2)"));
    AlterColumnNode alter = new AlterColumnNode(cols);
    assertEquals(StatementType.ALTER_COLUMN, alter.getType());
    assertSame(cols, alter.getColumns());
    assertFalse(alter.getFlag(0) || alter.getFlag(1) || alter.getFlag(2));

    Expression expr = new ComparisonCondition(new ColumnReference(null, "price"), ">", new Literal(0));
    CheckConstraint check = new CheckConstraint(expr);
    assertEquals(ConstraintType.CHECK, check.getType());
    assertSame(expr, check.getExpression());
  }

  @Test
  void edmTypeNamesMapToSqlTypes() {
    assertEquals(java.sql.Types.VARCHAR, TypeMapper.toSqlType("Edm.String"));
    assertEquals(java.sql.Types.VARCHAR, TypeMapper.toSqlType("Edm.Guid"));
    assertEquals(java.sql.Types.INTEGER, TypeMapper.toSqlType("Edm.Int32"));
    assertEquals(java.sql.Types.TIMESTAMP, TypeMapper.toSqlType("Edm.DateTime"));
    assertEquals(java.sql.Types.DECIMAL, TypeMapper.toSqlType("Edm.Decimal"));
  }
}
