/*
 * Tests ODataInsertCommand, which turns an INSERT into one POST description per row, each returned
 * as ConnectionProperties holding url, postdata, method and related keys. conn() builds a
 * connection with three tables whose href templates carry {ProjectId} or {PeriodId} placeholders,
 * filled from each row's parent key value. InsertMode, taken from the connection or overridden by
 * a pseudo column in the row, chooses between posting parameters to an Add() function and posting
 * the entity to the entity set. Column options decide what may be inserted and which errors are
 * raised.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ODataInsertTest {
  private static final String ROOT = "https://h/_api/ProjectServer/";

  private static SchemaColumn col(String name, boolean pk, String... props) {
    Map<String, String> p = new HashMap<String, String>();
    for (int i = 0; i < props.length; i += 2)
      p.put(props[i], props[i + 1]);
    return new SchemaColumn(name, pk, p);
  }

  private static TableInfo table(String name, String href, String pk) {
    TableInfo t = new TableInfo(name);
    t.setProperty("primarykey", pk);
    t.setProperty("other:TableHref", ROOT + href);
    return t;
  }

  /**
   * Column options: Id is the primary key, ProjectId a parent-key internal pseudo column, Name
   * insertable, Start without an insertable flag, Parent a navigation key, and ProjectsId linked
   * to Projects.
   */
  private static DataSourceConnection conn(String insertMode) {
    DataSourceConnection c = new DataSourceConnection();
    c.setProperty("URL", ROOT);
    c.setProperty("InsertMode", insertMode);
    c.addTable(table("DraftTasks", "Projects{ProjectId}/Draft/Tasks", "id"), new TableColumns(col("Id", true, "other:internaldatatype", "Edm.Guid"),
        col("ProjectId", false, "other:internaldatatype", "Edm.Guid", "other:parentkeys", "true", "IsPseudoColumn", "true",
            "other:internalkey", "true"),
        col("Name", false, "other:isinsertable", "true"), col("Start", false, "other:internaldatatype", "Edm.DateTime"),
        col("InsertMode", false, "IsPseudoColumn", "true"), col("Parent", false, "other:navigationkey", "true"),
        col("ProjectsId", false, "other:internaldatatype", "Edm.Guid", "other:linkedto", "Projects", "other:isinsertable", "true")));
    c.addTable(table("Projects", "Projects", "Id"), new TableColumns(col("Id", true, "other:internaldatatype", "Edm.Guid")));
    c.addTable(table("TimeSheets", "TimeSheetPeriods{PeriodId}/TimeSheet", "periodid"),
        new TableColumns(col("PeriodId", false, "other:parentkeys", "true", "other:internaldatatype", "Edm.Guid")));
    return c;
  }

  private static List<ConnectionProperties> insert(String mode, String table, String[] columns, String[]... rows) throws DriverSqlException {
    return new ODataInsertCommand().run(new CommandRequest(conn(mode)), new InsertStatement(table, columns, rows));
  }

  @Test
  void addModePostsToTheAddFunction() throws Exception {
    // With a null InsertMode the rows go to Add(), as in ADD mode.
    List<ConnectionProperties> posts = insert(null, "DraftTasks", new String[] { "ProjectId", "Name" },
        new String[] { "p1", "T" }, new String[] { "p1", "U" });
    assertEquals(2, posts.size());
    ConnectionProperties post = posts.get(0);
    // {ProjectId} becomes guid'p1' because ProjectId is Edm.Guid; ProjectId is left out of the
    // body and reported as keyfield.
    assertEquals(ROOT + "Projects(guid'p1')/Draft/Tasks/Add()", post.get("url"));
    assertEquals(ROOT + "Projects(guid'p1')/Draft/Tasks/Add()", post.get("customUrl"));
    // Add() bodies wrap the values in a "parameters" object, one body per row.
    assertEquals("{\"parameters\":{\"Name\":\"T\"}}", post.get("postdata"));
    assertEquals("{\"parameters\":{\"Name\":\"U\"}}", posts.get(1).get("postdata"));
    assertEquals("POST", post.get("method"));
    assertEquals("ProjectId", post.get("keyfield"));
    assertEquals("1", post.get("rowsaffected"));
  }

  @Test
  void odataModeFromTheRowPostsToTheEntitySet() throws Exception {
    // The row's InsertMode value "odata" overrides the connection's ADD and is not itself posted.
    ConnectionProperties post = insert("ADD", "DraftTasks", new String[] { "ProjectId", "Name", "Start", "InsertMode", "ProjectsId" },
        new String[] { "p1", "T", "2024-01-02", "odata", "6b1e" }).get(0);
    assertEquals(ROOT + "Projects(guid'p1')/Draft/Tasks", post.get("url"));
    // In odata mode Start is posted despite lacking the insertable flag, and the linked ProjectsId
    // becomes an @odata.bind holding the full Projects entity URL with its guid key.
    assertEquals("{\"Name\":\"T\",\"Start\":\"2024-01-02\",\"ProjectsId@odata.bind\":\"" + ROOT + "Projects(guid'6b1e')\"}",
        post.get("postdata"));
    assertEquals(ROOT + "Projects", post.get("linkurl:ProjectsId"));
    // rowsaffected is "1" for Add() posts and "-1" for entity-set posts.
    assertEquals("-1", post.get("rowsaffected"));
  }

  @Test
  void eachRowPostsToItsOwnEntity() throws Exception {
    // Each row fills the placeholder with its own ProjectId, so two rows give two different URLs.
    for (String mode : new String[] { "ADD", "ODATA" }) {
      List<ConnectionProperties> posts = insert(mode, "DraftTasks", new String[] { "ProjectId", "Name" },
          new String[] { "4f1c", "A" }, new String[] { "77aa", "B" });
      String add = mode.equals("ADD") ? "/Add()" : "";
      assertEquals(ROOT + "Projects(guid'4f1c')/Draft/Tasks" + add, posts.get(0).get("url"));
      assertEquals(ROOT + "Projects(guid'77aa')/Draft/Tasks" + add, posts.get(1).get("url"));
    }
  }

  @Test
  void timeSheetsPostToCreateTimeSheet() throws Exception {
    ConnectionProperties post = insert("ODATA", "TimeSheets", new String[] { "PeriodId" }, new String[] { "9f" }).get(0);
    // The trailing TimeSheet segment is replaced by CreateTimeSheet() on the parent period, and no
    // keyfield is reported.
    assertEquals(ROOT + "TimeSheetPeriods(guid'9f')/CreateTimeSheet()", post.get("url"));
    assertNull(post.get("keyfield"));
  }

  @Test
  void columnAndModeErrors() {
    String[] row = { "p1", "T", "2024-01-02" };
    // In ADD mode Start, lacking the insertable flag, is refused.
    DriverSqlException e = assertThrows(DriverSqlException.class, () -> insert("ADD", "DraftTasks", new String[] { "ProjectId", "Name", "Start" }, row));
    assertEquals("The column 'Start' is not insertable.", e.getMessage());
    // A navigation key is refused even in odata mode, whose value is accepted in lower case.
    e = assertThrows(DriverSqlException.class, () -> insert("odata", "DraftTasks", new String[] { "Name", "Parent" }, new String[] { "T", "x" }));
    assertEquals("The column 'Parent' is a Navigation Key which cannot be used in INSERT or UPDATE operations.", e.getMessage());
    // An unknown mode gives the same message whether it comes from the connection or from the row.
    e = assertThrows(DriverSqlException.class, () -> insert("x", "DraftTasks", new String[] { "Name" }, new String[] { "T" }));
    assertEquals("Invalid InsertMode provided! Only 'ADD' or 'ODATA' are allowed.", e.getMessage());
    e = assertThrows(DriverSqlException.class, () -> insert("ADD", "DraftTasks", new String[] { "Name", "InsertMode" }, new String[] { "T", "bulk" }));
    assertEquals("Invalid InsertMode provided! Only 'ADD' or 'ODATA' are allowed.", e.getMessage());
  }
}
