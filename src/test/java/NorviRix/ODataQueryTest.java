/*
 * Tests ODataFilterBuilder, which serializes a SelectQuery into an OData resource path with
 * $select, $filter, $orderby and $expand, using column metadata for literal types. Conditions it
 * cannot express are left out of $filter and listed in the skipped list when one is given, and the
 * WHERE part is then marked PARTIAL. DATE_CONVERSION marks a rewritten date comparison. The tests
 * cover date bounds, Guid and Decimal literals, OR handling, IN lists, unknown columns and expand
 * options.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ODataQueryTest {
  private static ColumnInfo col(String name, String type, String... props) {
    // Each column gets Projects as TableName unless props replace it, since later puts overwrite
    // earlier keys.
    Map<String, String> p = new java.util.HashMap<String, String>(Map.of("other:internaldatatype", type, "TableName", "Projects"));
    for (int i = 0; i < props.length; i += 2)
      p.put(props[i], props[i + 1]);
    return new ColumnInfo(name, false, p);
  }

  private static ColumnReference c(String name) {
    return new ColumnReference(null, name);
  }

  private static Condition cmp(String col, String op, Object value) {
    return new ComparisonCondition(c(col), op, new Literal(value));
  }

  private static SelectQuery select(Condition where, String... columns) {
    SelectQuery q = new SelectQuery(null);
    for (String name : columns)
      q.getColumns().add(c(name));
    q.setFrom(TableReference.builder(null, null, "Projects").build());
    q.setWhere(where);
    return q;
  }

  private static ODataFilterBuilder builder() {
    ODataFilterBuilder b = new ODataFilterBuilder();
    b.setMetadata(new TableMetadata(List.of(col("Name", "Edm.String"), col("Notes", "Edm.String"),
        col("Created", "Edm.DateTime"), col("Cost", "Edm.Decimal"),
        col("ProjectId", "Edm.Guid", "IsPseudoColumn", "true"), col("Id", "Edm.Guid"))));
    return b;
  }

  @Test
  void selectBecomesODataQuery() throws Exception {
    SelectQuery q = select(new LogicalCondition(new LogicalCondition(cmp("Name", "=", "x"), true,
        cmp("Created", ">", "2024-01-02")), true, cmp("Notes", "LIKE", "a%")), "Name");
    NodeList<OrderItem> order = new NodeList<OrderItem>();
    order.add(new OrderItem(c("Name"), false, null, null));
    q.setOrderBy(order);
    ODataFilterBuilder b = builder();
    List<String> skipped = new ArrayList<String>();
    // Created > '2024-01-02' is sent as gt datetime'2024-01-01T00:00:00', one day earlier; the
    // LIKE cannot be expressed and comes back in skipped.
    assertEquals("Projects?$select=Name&$filter=Name eq 'x' and Created gt datetime'2024-01-01T00:00:00'&$orderby=Name",
        b.serialize(q, skipped));
    assertEquals(List.of("Notes LIKE 'a%'"), skipped);
    assertTrue(b.isMarked(QueryPart.Where, QueryFlags.DATE_CONVERSION));
    assertTrue(b.isMarked(QueryPart.Where, QueryFlags.PARTIAL));
  }

  @Test
  void guidParentKeyIsDropped() throws Exception {
    ODataFilterBuilder b = builder();
    // A condition on the ProjectId pseudo column is dropped, leaving no $filter but marking the
    // query PARTIAL.
    assertEquals("Projects?$select=Name", b.serialize(select(cmp("ProjectId", "=", "p1"), "Name"), null));
    assertTrue(b.isMarked(QueryPart.Where, QueryFlags.PARTIAL));
    // A real Guid column keeps only eq.
    assertEquals("Projects?$filter=Id eq guid'a1'", b.serialize(select(cmp("Id", "=", "a1")), null));
    // With <> the Guid condition is dropped, so the path carries no query string.
    assertEquals("Projects", b.serialize(select(cmp("Id", "<>", "a1")), null));
  }

  @Test
  void dateAndNumberRules() throws Exception {
    ODataFilterBuilder b = builder();
    // < '2024-03-15' is sent as lt the next midnight, 2024-03-16, while >= keeps 2024-03-15.
    assertEquals("Projects?$filter=Created lt datetime'2024-03-16T00:00:00' and Created ge datetime'2024-03-15T00:00:00'",
        b.serialize(select(new LogicalCondition(cmp("Created", "<", "2024-03-15"), true,
            cmp("Created", ">=", "2024-03-15"))), null));
    assertEquals("Projects", b.serialize(select(cmp("Created", "<>", "2024-03-15")), null));
    // Decimal columns of PublishedProjects and DraftProjects are filtered on the client.
    assertEquals("Projects?$filter=Cost gt 5M", b.serialize(select(cmp("Cost", ">", 5)), null));
    b.setMetadata(new TableMetadata(List.of(col("Cost", "Edm.Decimal", "TableName", "DraftProjects"))));
    // Swapping the metadata to a DraftProjects column leaves the same condition out of $filter.
    assertEquals("Projects", b.serialize(select(cmp("Cost", ">", 5)), null));
    // An OR with a side left to the client is left to the client whole.
    b.setMetadata(new TableMetadata(List.of(col("Cost", "Edm.Decimal"), col("Notes", "Edm.String"))));
    assertEquals("Projects", b.serialize(select(new LogicalCondition(cmp("Cost", "=", 1), false,
        cmp("Notes", "LIKE", "a%"))), null));
    NodeList<Expression> in = new NodeList<Expression>();
    in.add(new Literal(1));
    in.add(new Literal(2));
    // An IN list becomes a parenthesized OR of eq comparisons.
    assertEquals("Projects?$filter=(Cost eq 1M or Cost eq 2M)",
        b.serialize(select(new InListCondition(c("Cost"), in)), null));
    // A column absent from the metadata raises QueryException.
    assertThrows(QueryException.class, () -> b.serialize(select(cmp("Nope", "=", 1)), null));
  }

  @Test
  void expandAllFollowsTheSelectedSets() throws Exception {
    ODataFilterBuilder b = new ODataFilterBuilder();
    b.setMetadata(new TableMetadata(List.of(col("Name", "Edm.String"),
        col("StageId", "Edm.Guid", "other:parententityset", "Stages"), col("PhaseId", "Edm.Guid", "other:parententityset", "Phases"))));
    b.setExpandAll(true);
    // With expand-all, both parent entity sets are expanded though only Name is selected; adding
    // setExpandEnabled limits it to the set of the selected StageId.
    assertEquals("Projects?$select=Name&$expand=Stages,Phases", b.serialize(select(null, "Name"), null));
    b.setExpandEnabled(true);
    assertEquals("Projects?$select=StageId&$expand=Stages", b.serialize(select(null, "StageId"), null));
  }
}
