/*
 * Calls SQL function objects directly through evaluate, with a null first argument and an array of
 * inputs. It checks results, argument parsing and error messages. It also runs a primary-key
 * listing over two schema providers whose failures are logged rather than thrown.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SqlFunctionsTest {
  @Test
  void dayOfWeekCountsFromMonday() throws Exception {
    DayOfWeekFunction f = new DayOfWeekFunction();
    // Results are strings counting from Monday as 0, so a Monday gives "0" and the Sunday before
    // it gives "6"; a time part after the date is accepted.
    assertEquals("0", f.evaluate(null, new Object[] {"2024-01-15"}));
    assertEquals("6", f.evaluate(null, new Object[] {"2024-01-14 10:20:30"}));
    assertEquals("5", f.evaluate(null, new Object[] {"13/01/2024", "dd/MM/yyyy"}));
    // A day past the month's end is rejected rather than rolled over, and the message names the
    // function.
    AuthException e = assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {"2024-02-30"}));
    assertTrue(e.getMessage().startsWith("DAYOFWEEK: "), e.getMessage());
  }

  @Test
  void dayOfWeekReadsAPatternStrictly() throws Exception {
    DayOfWeekFunction f = new DayOfWeekFunction();
    // A leap day in a year divisible by 400 is valid, while a day past the month's end, or a leap
    // day in a common year, is refused, so the pattern is not read leniently.
    assertEquals("1", f.evaluate(null, new Object[] {"29/02/2000", "dd/MM/yyyy"}));
    assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {"31/02/2024", "dd/MM/yyyy"}));
    assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {"29/02/2023", "dd/MM/yyyy"}));
  }

  @Test
  void textEncodeGivesBytes() throws Exception {
    TextEncodeFunction f = new TextEncodeFunction();
    // The charset may be given as a char array; UTF-8 encodes 'h' as 104 and the accented e as the
    // two bytes 0xC3 0xA9.
    assertArrayEquals(new byte[] {104, -61, -87}, (byte[]) f.evaluate(null, new Object[] {"h\u00e9", "UTF-8".toCharArray()}));
    assertArrayEquals(new byte[0], (byte[]) f.evaluate(null, new Object[] {null, "UTF-8"}));
    AuthenticationException e = assertThrows(AuthenticationException.class, () -> f.evaluate(null, new Object[] {42, "UTF-8"}));
    assertEquals(327684, e.getCode());
    assertEquals("TEXT_ENCODE requires a String as the first input.", e.getMessage());
    e = assertThrows(AuthenticationException.class, () -> f.evaluate(null, new Object[] {"a"}));
    assertEquals("TEXT_ENCODE takes 2 to 2 arguments, not 1.", e.getMessage());
  }

  @Test
  void timeFromPartsScalesTheFraction() throws Exception {
    TimeFromPartsFunction f = new TimeFromPartsFunction();
    // The inputs are hour, minute, second, fraction and precision; the minute may be a numeric
    // string, and the result falls on the epoch day.
    assertEquals("1970-01-01 13:45:30.500", f.evaluate(null, new Object[] {13, "45", 30, 5, 3}).toString());
    // A null hour counts as 0, and precision 0 drops the fraction 12345 entirely.
    assertEquals("1970-01-01 00:00:59.000", f.evaluate(null, new Object[] {null, 0, 59, 12345, 0}).toString());
    // The fraction's digits are read after the decimal point: 5 gives .5 at precision 3 or 4, and
    // 25 at precision 2 gives .25.
    assertEquals("1970-01-01 10:30:15.500", f.evaluate(null, new Object[] {10, 30, 15, 5, 4}).toString());
    assertEquals("1970-01-01 10:30:15.250", f.evaluate(null, new Object[] {10, 30, 15, 25, 2}).toString());
    assertEquals("Value of hour does not fall into the valid range.",
        assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {24, 0, 0, 0, 0})).getMessage());
    assertEquals("Value of precision does not fall into the valid range.",
        assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {1, 0, 0, 0, 8})).getMessage());
    assertEquals("Minutes is not a valid value.",
        assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {1, "x", 0, 0, 0})).getMessage());
  }

  @Test
  void truncCutsTowardZero() throws Exception {
    TruncFunction f = new TruncFunction();
    // -2.567 truncated to one place cuts toward zero to -2.5, not -2.6.
    assertEquals(new BigDecimal("-2.5"), f.evaluate(null, new Object[] {-2.567, 1}));
    assertEquals(new BigDecimal("2.3"), f.evaluate(null, new Object[] {2.3, 1}));
    // The float goes through its decimal text, so 0.7f gives 0.7 rather than 0.6 from its slightly
    // smaller binary value.
    assertEquals(new BigDecimal("0.7"), f.evaluate(null, new Object[] {0.7f, 1}));
    // A negative scale cuts left of the point: 1234 at -2 becomes 1200, which BigDecimal prints as
    // 1.2E+3.
    assertEquals("1.2E+3", f.evaluate(null, new Object[] {1234, -2}).toString());
    assertNull(f.evaluate(null, new Object[] {null}));
    assertEquals("The parameter is not a numeric.",
        assertThrows(AuthException.class, () -> f.evaluate(null, new Object[] {true})).getMessage());
    assertThrows(NumberFormatException.class, () -> f.evaluate(null, new Object[] {"abc"}));
  }

  @Test
  void primaryKeysListsKeyedTablesAndLogsProviderErrors() throws Exception {
    SchemaProvider sales = new SchemaProvider() {
      @Override
      public ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception {
        if (table.equals("Broken"))
          throw new IllegalStateException("no columns");
        // Only Orders marks id as a key column, so Orders alone should appear in the listing.
        return new ColumnInfo[] {new ColumnInfo("id", table.equals("Orders")), new ColumnInfo("text")};
      }

      @Override
      public TableInfo[] getTables(String catalog, String schema, String table) {
        return new TableInfo[] {new TableInfo("Orders"), new TableInfo("Notes"), new TableInfo("Broken")};
      }
    };
    SchemaList schemas = new SchemaList();
    schemas.items.add(new SchemaInfo("sales", sales));
    schemas.items.add(new SchemaInfo("hr", (c, s, t) -> {
      throw new IllegalStateException("down");
    }));
    String[] names = {"CONSTRAINT_SCHEMA", "CONSTRAINT_NAME", "CONSTRAINT_TYPE", "TABLE_SCHEMA", "TABLE_NAME"};
    ColumnInfo[] columns = new ColumnInfo[names.length];
    for (int i = 0; i < names.length; i++)
      columns[i] = new ColumnInfo(names[i]);
    List<String> log = new ArrayList<String>();
    PrimaryKeysQuery q = new PrimaryKeysQuery(schemas, columns);
    q.setLogger((level, source, message) -> log.add(source + ": " + message), "keys");

    QueryResult r = q.listPrimaryKeys();
    assertEquals(1, r.getRowCount());
    for (int i = 0; i < names.length; i++)
      assertEquals(new String[] {"sales", "PRIMARY", "PRIMARY KEY", "sales", "Orders"}[i], r.getValue(0, i));
    // The column failure for Broken is logged, and the listing carries on with the other tables.
    assertEquals(List.of("keys: no columns"), log);

    // The schema filter matches ignoring case; Notes has no key column, so no rows come back.
    q.setFilters("SALES", "Notes");
    assertEquals(0, q.listPrimaryKeys().getRowCount());
    q.setFilters("hr", "Orders");
    assertEquals(0, q.listPrimaryKeys().getRowCount());
    // A provider failing for the whole schema is logged as the second entry, and the listing still
    // returns empty.
    assertEquals("keys: down", log.get(1));
    q.setFilters("nope", null);
    assertEquals(0, q.listPrimaryKeys().getRowCount());
  }
}
