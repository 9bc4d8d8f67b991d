/*
 * Tests ODataUtils helpers and the schema and column builders against a stubbed OData service. The
 * helpers are checked for how they default request options, look values up in the current row and
 * then the connection, build entity and @odata.bind URLs from href templates and key values, and
 * handle handler errors in prepareRequest. The stub serves the small.edmx resource:
 * EntitySetSchemaWriter turns it into table rows and ODataColumnInjector into column definitions
 * with flags and options. Edited copies of the document test other layouts, and one without the PS
 * schema tests the failure path.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ODataTest {
  private static ConnectionData conn(String url) {
    ConnectionData c = new ConnectionData();
    c.setProperty("URL", url);
    return c;
  }

  private static TableInfo table(String name, String href) {
    TableInfo t = new TableInfo();
    t.setProperty("TableName", name);
    t.setProperty("primarykey", "id");
    t.setProperty("other:TableHref", href);
    return t;
  }

  private static ColumnInfo guid(String name, boolean pk, boolean internalKey) {
    return new ColumnInfo(name, pk, internalKey
        ? Map.of("other:internaldatatype", "Edm.Guid", "other:internalkey", "true")
        : Map.of("other:internaldatatype", "Edm.Guid"));
  }

  private static RowValues row(String... nv) {
    // Arguments alternate name, value; an odd trailing element is dropped by the integer division.
    String[] n = new String[nv.length / 2], v = new String[nv.length / 2];
    for (int i = 0; i < n.length; i++) { n[i] = nv[2 * i]; v[i] = nv[2 * i + 1]; }
    return new RowValues(n, v);
  }

  private static byte[] edmx() throws Exception {
    try (InputStream in = ODataTest.class.getResourceAsStream("small.edmx")) {
      return in.readAllBytes();
    }
  }

  @Test
  void defaultsLookupAndEntityPathWithKeysFromRow() throws Exception {
    ConnectionData c = conn("http://h/svc");
    Request req = new Request(c);
    TableInfo tasks = table("DraftTasks", "http://h/svc/Projects{ProjectId}/Draft/Tasks");
    req.setAttribute("metadata:DraftTasks", new TableMetadata(Arrays.asList(
        guid("ProjectId", false, true), guid("Id", true, false), new ColumnInfo("Name"))));
    // An UPDATE whose data row sets Name and whose target row holds ProjectId p9 and an empty Id.
    req.setAttribute("changeitem", new ChangeItem(ChangeType.UPDATE, new ChangeData(row("Name", "x")),
        new ChangeTarget(row("ProjectId", "p9", "Id", "")), false));

    OptionMap rto = new OptionMap();
    rto.set("format", "XML");
    // format XML is replaced by JSON, InsertMode defaults to ADD, and url is the connection URL
    // with a trailing slash added.
    ODataUtils.applyRequestOptions(req, rto);
    assertEquals("JSON", rto.get("format"));
    assertEquals("ADD", rto.get("InsertMode"));
    assertEquals("http://h/svc/", rto.get("url"));   // the item carries values: entity url

    // the current row, then the connection as fallback
    assertEquals("p9", ODataUtils.getRequestValue(req, "ProjectId"));
    c.setProperty("Id", "fromconn");
    // The target row's Id is empty, so the lookup falls back to the connection's "fromconn".
    assertEquals("fromconn", ODataUtils.getRequestValue(req, "Id"));

    // The placeholder is filled with guid'p1' and the entity key is appended as (guid't1').
    assertEquals("http://h/svc/Projects(guid'p1')/Draft/Tasks(guid't1')",
        ODataUtils.buildEntityPathForRow(tasks, req, null, row("ProjectId", "p1", "Id", "t1")));
    // With the flag false, only one of the three metadata columns counts as a key.
    assertEquals(1, ODataUtils.getKeyColumns((TableMetadata) req.getAttribute("metadata:DraftTasks"), false).size());

    // strict: only the primary key column counts, so no {id} placeholder is appended
    c.setProperty("StrictKeyMatch", "true");
    assertEquals("http://h/svc/Projects(guid'p1')/Draft/Tasks",
        ODataUtils.buildEntityPathForRow(tasks, req, null, row("ProjectId", "p1")));
  }

  @Test
  void odataBindForSingleCompositeAndSkippedKeys() throws Exception {
    Request req = new Request(conn("http://h/svc"));
    // The "relatedtable:" attribute names the target table, and "metadata:" plus that table name
    // supplies its key columns.
    req.setAttribute("relatedtable:b1", table("Projects", "http://h/svc/Projects"));
    req.setAttribute("metadata:Projects", new TableMetadata(Arrays.asList(guid("Id", true, false))));
    req.setAttribute("changeitem", new ChangeItem(ChangeType.INSERT, new ChangeData(row("Name", "t")), null, false));

    ArrayList<ColumnValue> one = new ArrayList<>(Arrays.asList(new ColumnValue("Id", "6b1e", "Edm.Guid")));
    // A single key is appended by value alone, wrapped as guid'...'.
    assertEquals("http://h/svc/Projects(guid'6b1e')", ODataUtils.buildODataBind(req, "b1", one, 0)[0].get("odata_bind"));

    ArrayList<ColumnValue> two = new ArrayList<>(Arrays.asList(new ColumnValue("ProjectId", "p1", "Edm.Guid"),
        new ColumnValue("Id", "null", "Edm.Guid")));
    // The Id holding the string "null" is skipped, and the remaining key is written as
    // ProjectId=guid'p1'.
    assertEquals("http://h/svc/Projects(ProjectId=guid'p1')", ODataUtils.buildODataBind(req, "b1", two, 0)[0].get("odata_bind"));

    ArrayList<ColumnValue> none = new ArrayList<>(Arrays.asList(new ColumnValue("Id", "", "Edm.Guid")));
    // With no usable key value the bind is an empty string.
    assertEquals("", ODataUtils.buildODataBind(req, "b1", none, 0)[0].get("odata_bind"));
  }

  @Test
  void prepareRequestResetsExpiredDigestAndWrapsTheError() throws Exception {
    ConnectionData c = conn("http://h/svc");
    c.setProperty("_persist_digestheader_expires", "123");
    Request req = new Request(c);
    OptionMap rto = new OptionMap();
    AuthException expired = new AuthException("Error: the security validation for this page has timed out. Refresh.");
    AuthException other = new AuthException("Access denied.");

    // A timed-out security validation error from the handler resets the digest expiry to "0", sets
    // postdata to an empty string, and is rethrown wrapped in a new AuthException whose cause is
    // the original.
    AuthException thrown = assertThrows(AuthException.class,
        () -> ODataUtils.prepareRequest((EntityHandler) r -> { throw expired; }, req, rto));
    assertSame(expired, thrown.getCause());
    assertEquals("0", c.getProperty("_persist_digestheader_expires"));
    assertEquals("", rto.get("postdata"));

    c.setProperty("_persist_digestheader_expires", "123");
    // Any other AuthException is rethrown as the same object and the stored expiry stays "123".
    assertSame(other, assertThrows(AuthException.class,
        () -> ODataUtils.prepareRequest((LinkHandler) r -> { throw other; }, req, rto)));
    assertEquals("123", c.getProperty("_persist_digestheader_expires"));
  }

  private static TableInfo find(SchemaRequest req, String name) {
    // A linear scan by table name; null when nothing matches.
    for (TableInfo t : req.getTables())
      if (name.equals(t.getName())) return t;
    return null;
  }

  @Test
  void writeSchemaRowsForParentAndChildSets() throws Exception {
    try (ODataServiceStub stub = new ODataServiceStub(edmx())) {
      SchemaRequest req = new SchemaRequest(conn(stub.url()), "cat", "sch");
      EntitySetSchemaWriter writer = new EntitySetSchemaWriter();
      writer.writeSchema(req);
      assertEquals(24 + 2, req.getTables().length);   // core and workflow sets, Stages of two sets

      TableInfo projects = find(req, "PublishedProjects");
      // PublishedProjects points at the Projects entity set, is a TABLE that is not updateable and
      // lacks millisecond precision, and takes BaseSchemaName from the request's schema argument.
      assertEquals(stub.url() + "Projects", projects.getProperty("other:TableHref"));
      assertEquals("TABLE", projects.getType());
      assertEquals("false", projects.getProperty("IsUpdateable"));
      assertEquals("false", projects.getProperty("other:isMillisecondPrecisionSupported"));
      assertEquals("sch", projects.getProperty("BaseSchemaName"));

      TableInfo tasks = find(req, "DraftTasks");
      // DraftTasks keeps a {ProjectId} placeholder in its href, lists ProjectId as parent key and
      // names DraftProjects as its parent.
      assertEquals(stub.url() + "Projects{ProjectId}/Draft/Tasks", tasks.getProperty("other:TableHref"));
      assertEquals("ProjectId", tasks.getProperty("parentkeys"));
      assertEquals("DraftProjects", tasks.getProperty("other:TableParentName"));
      assertEquals("true", tasks.getProperty("other:isMillisecondPrecisionSupported"));

      assertEquals("VIEW", find(req, "Events").getType());
      TableInfo nav = find(req, "Events_Stages");
      assertEquals(stub.url() + "Events/Stages", nav.getProperty("other:TableHref"));
      assertEquals("Events", nav.getProperty("other:TableParentName"));
      // The child set's href appends Stages to the parent set, and its primary key is the parent
      // name plus "_id".
      assertEquals("Events_id", nav.getProperty("primarykey"));
    }
    // With WorkflowActivities renamed to Phases in the document, the Stages child set appears
    // under Phases instead of Events.
    String coreOnly = new String(edmx(), "UTF-8").replace("\"WorkflowActivities\"", "\"Phases\"");
    try (ODataServiceStub stub = new ODataServiceStub(coreOnly.getBytes("UTF-8"))) {
      SchemaRequest req = new SchemaRequest(conn(stub.url()), "cat", "sch");
      new EntitySetSchemaWriter().writeSchema(req);
      assertNull(find(req, "Events_Stages"));
      assertEquals(stub.url() + "Phases/Stages", find(req, "Phases_Stages").getProperty("other:TableHref"));
    }
  }

  private static ColumnDefinition column(ODataColumnInjector inj, String table, String name) {
    // Matches on both the table's real name and the column name; null if absent.
    for (ColumnDefinition c : inj.getColumns())
      if (table.equals(c.tableRealName) && name.equals(c.columnName)) return c;
    return null;
  }

  @Test
  void initializeBuildsColumnsFromTheServiceMetadata() throws Exception {
    try (ODataServiceStub stub = new ODataServiceStub(edmx())) {
      ODataColumnInjector inj = new ODataColumnInjector();
      inj.initialize(new ConnectionContext(conn(stub.url()), new EntitySetSchemaWriter()));

      ColumnDefinition name = column(inj, "DraftTasks", "Name");        // an Add() parameter the entity has
      assertEquals("true", name.options.get("other:isinsertable"));
      assertTrue(inj.getColumnOptions(name).contains("43=true"));
      assertNull(column(inj, "DraftTasks", "Id").options.get("other:isinsertable"));

      ColumnDefinition notes = column(inj, "DraftTasks", "Notes");      // an Add() parameter it lacks
      assertTrue(notes.isInputOnly);
      // A parameter without an entity property is input-only and cannot be filtered on.
      assertFalse(notes.isFilterable);

      ColumnDefinition parent = column(inj, "DraftTasks", "ProjectId");
      // The parent key column is pseudo, filter-only and read-only and carries no parententityset,
      // while StageId on StageDetailPages points at Stages.
      assertTrue(parent.isPseudo && parent.isFilterOnly && parent.isReadOnly);
      assertTrue(inj.getColumnOptions(parent).contains("42=true"));
      assertNull(parent.options.get("other:parententityset"));
      assertEquals("Stages", column(inj, "StageDetailPages", "StageId").options.get("other:parententityset"));

      ColumnDefinition linked = column(inj, "DraftTasks", "PublishedProjectId");
      // The Guid column referring to a published project becomes an insertable LINKEDCOLUMN.
      assertEquals("LINKEDCOLUMN", linked.columnKind);
      assertEquals("true", linked.options.get("other:isinsertable"));

      // An InsertMode pseudo column is added as input-only to each table checked.
      assertTrue(column(inj, "PublishedProjects", "InsertMode").isInputOnly);
      assertTrue(column(inj, "DraftTasks", "InsertMode").isInputOnly);
      assertNotNull(column(inj, "PublishedProjects", "Name"));          // from the base type
      ColumnDefinition time = column(inj, "PublishedProjects", "FinishTime");
      // FinishTime is exposed as an Edm.String column with SQL type VARCHAR.
      assertEquals("Edm.String", time.dataTypeName);
      assertEquals(java.sql.Types.VARCHAR, time.sqlType);
      assertTrue(column(inj, "Events", "Id").isReadOnly);                 // Events is a VIEW
      assertFalse(column(inj, "DraftTasks", "Id").isReadOnly);
      // Add is the only function listed for DraftTasks.
      assertEquals(Arrays.asList("Add"), inj.getTableFunctions("DraftTasks"));
    }
    // Add() on Stages, which has no entity type, with a complex member
    String noEntity = new String(edmx(), "UTF-8").replace("Collection(PS.DraftTask)", "Collection(PS.Stage)")
        .replace("</ComplexType>", "<Property Name=\"Owner\" Type=\"PS.Owner\"/></ComplexType><ComplexType Name=\"Owner\"/>");
    try (ODataServiceStub stub = new ODataServiceStub(noEntity.getBytes("UTF-8"))) {
      ODataColumnInjector inj = new ODataColumnInjector();
      inj.initialize(new ConnectionContext(conn(stub.url()), new EntitySetSchemaWriter()));
      // With Add() moved onto Stages, its Notes parameter becomes an input-only column, but the
      // complex-typed Owner member becomes no column.
      assertTrue(column(inj, "Stages", "Notes").isInputOnly);
      assertNull(column(inj, "Stages", "Owner"));
    }
  }

  @Test
  void initializeFailsWithoutThePsSchema() throws Exception {
    // (?s) lets .*? run across lines, and the lazy match stops at the first </Schema>, so only the
    // PS schema element is removed.
    String noPs = new String(edmx(), "UTF-8").replaceAll("(?s)<Schema Namespace=\"PS\".*?</Schema>", "");
    try (ODataServiceStub stub = new ODataServiceStub(noPs.getBytes("UTF-8"))) {
      ProviderException e = assertThrows(ProviderException.class, () -> new ODataColumnInjector()
          .initialize(new ConnectionContext(conn(stub.url()), new EntitySetSchemaWriter())));
      // Without that schema, initialize fails with ProviderException "Could not get metadata".
      assertEquals("Could not get metadata", e.getMessage());
    }
  }
}
