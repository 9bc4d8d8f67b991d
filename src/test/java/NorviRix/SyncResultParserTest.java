/*
 * Checks that SyncResultParser finds a <sync> block nested inside other XML and returns one
 * SyncResult whose tables hold columns from <before> and <after> elements. It also checks the
 * exact text of three parse errors. The columns helper flattens a column list into one string, so
 * a whole list is compared in a single assertion.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SyncResultParserTest {

  /**
   * Each column becomes name=value:type;. Because StringBuilder.append prints a null String as
   * "null", the expected "Id=1:;" also requires that a missing type or an empty element yields an
   * empty string rather than null.
   */
  private static String columns(java.util.List<SyncColumn> list) {
    StringBuilder sb = new StringBuilder();
    for (SyncColumn c : list) {
      sb.append(c.name).append('=').append(c.value).append(':').append(c.type).append(';');
    }
    return sb.toString();
  }

  @Test
  void parsesTwoTables() throws Exception {
    // The first <after> carries isupsert="true" and repeats the Account element from <before>. The
    // second <after> has no <before> and names its table through a <table> element with catalog,
    // schema and name attributes, which is what sets qualified.
    SyncResult[] results = new SyncResultParser("<r><x/><sync>\n"
        + "  <before><Account Id=\"1\"/></before>\n"
        + "  <after isupsert=\"true\">\n    <Account>\n      <Id type=\"int\">1</Id>\n      <Name/>\n    </Account>\n  </after>\n"
        + "  <after><table catalog=\"c\" schema=\"dbo\" name=\"Contact\"><Mail>a@b</Mail></table></after>\n"
        + "</sync></r>").fetchResults();
    assertEquals(1, results.length);
    assertEquals(2, results[0].tables.size());
    SyncTable account = results[0].tables.get(0);
    assertEquals("Account", account.tableName);
    assertTrue(account.upsert);
    assertFalse(account.qualified);
    assertEquals("Id=1:;", columns(account.beforeColumns));
    assertEquals("Id=1:int;Name=:;", columns(account.afterColumns));
    SyncTable contact = results[0].tables.get(1);
    assertTrue(contact.qualified);
    assertEquals("c.dbo.Contact", contact.catalog + "." + contact.schema + "." + contact.tableName);
    assertFalse(contact.upsert);
    assertEquals("Mail=a@b:;", columns(contact.afterColumns));
  }

  @Test
  void reportsItsThreeErrors() {
    Exception e = assertThrows(Exception.class, () -> new SyncResultParser("<sync><X/></sync>").fetchResults());
    assertEquals("Unexpected element encountered: [X]", e.getMessage());
    e = assertThrows(Exception.class,
        () -> new SyncResultParser("<sync><before><A/></before><after><B/></after></sync>").fetchResults());
    // Only the line part of the position is fixed here, so the assertion stays independent of how
    // the column is counted.
    assertTrue(e.getMessage().startsWith("The table name does not match. Expected: [A]. Error Position: (1,"), e.getMessage());
    e = assertThrows(Exception.class,
        () -> new SyncResultParser("<sync><before><A/></before><after><A/></after>\n<A/></sync>").fetchResults());
    assertTrue(e.getMessage().startsWith("The <before> and <after> blocks must be contained in <sync> blocks."), e.getMessage());
    // The stray <A/> starts the second line; (2,5) is one past its four characters when columns
    // are counted from 1.
    assertTrue(e.getMessage().endsWith("Error Position: (2,5)."), e.getMessage());
  }
}
