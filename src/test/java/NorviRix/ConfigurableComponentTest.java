/*
 * Tests ConfigurableComponent through a small subclass whose render methods return fixed strings
 * and whose six column names are set in its constructor. The cases cover reset and clearState,
 * case-insensitive name checks, trailer records built from a count and a rendered value, and
 * padding to a fixed width with release-character escaping.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConfigurableComponentTest {
  static class Envelope extends ConfigurableComponent {
    Envelope() {
      // The match helpers index this array by position, and a later test swaps in a shorter one.
      columnNames = new String[] {"ISA", "GS", "ST", "SE", "GE", "IEA"};
    }
    public int getKind() { return 1; }
    public void configure(DelimiterSettings s) {
      s.setFieldSeparator('+');
      s.setReleaseChar('?');
    }
    public String renderName(DataRecord r) { return "name"; }
    public String renderValue(DataRecord r) { return "value"; }
    public String renderLabel(DataRecord r) { return "label"; }
    public String renderType(DataRecord r) { return "type"; }
    public void validateItem(DataRecord r) { }
    public DataRecord parseItem(RecordFactory f, String t) { return null; }
    public ColumnSchema lookupSchema(String name) { return new ColumnSchema(name); }
    public String getDefaultValue() { return ""; }
    public void applyItem(DataRecord r) { }
    public void removeItem(DataRecord r) { }
    public void bindItem(SchemaSet s, String ns, DataRecord r) { }
    public void finishItem(DataRecord r) { }
  }

  @Test
  void resetRestoresStateAndSettings() {
    Envelope c = new Envelope();
    DelimiterSettings settings = c.getSettings();
    c.setNamespaceUri("urn:x");
    c.setActive(true);
    settings.clear();
    // reset restores the default namespace and the inactive flag. It refills the same settings
    // object, so the separator set in configure is back after clear.
    c.reset();
    assertEquals("http://www.widgetsoft.example", c.getNamespaceUri());
    assertFalse(c.isActive());
    assertSame(settings, c.getSettings());
    assertEquals('+', settings.getFieldSeparator());
    c.setActive(true);
    // clearState also turns the active flag off.
    c.clearState();
    assertFalse(c.isActive());
  }

  @Test
  void envelopeNamesMatchIgnoringCase() {
    Envelope c = new Envelope();
    // Names compare ignoring case, and GS is the second name, not the first.
    assertTrue(c.matchesThirdColumn("st"));
    assertFalse(c.matchesFirstColumn("GS"));
    assertEquals("GE", c.fifthColumn());
    // Null entries never match, and with only three elements the sixth-name check throws.
    c.columnNames = new String[] {null, null, null};
    assertFalse(c.matchesFirstColumn("ISA"));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> c.matchesSixthColumn("IEA"));
  }

  @Test
  void trailersCarryCountAndControlNumber() {
    Envelope c = new Envelope();
    DataRecord target = new DataRecord();
    // The count goes to field 0 as text and the rendered value to field 1. The record name comes
    // from the sixth, fifth or fourth column name, depending on the method.
    c.writeNamedValue(new DataRecord(), target, 3);
    assertEquals("IEA", target.getName());
    assertEquals("3", target.getString(0));
    assertEquals("value", target.getString(1));
    c.writeLabelValue(null, target, 4);
    assertEquals("GE", target.getName());
    assertEquals("label", target.getString(1));
    DataRecord bound = new DataRecord();
    c.writeBoundValue(null, null, bound, 12);
    assertEquals("SE", bound.getName());
    assertEquals("12", bound.getString(0));
    assertEquals("type", bound.getString(1));
    // A schema set that contains SE leaves the name and fields just as they are with no schema.
    c.writeBoundValue(new SchemaSet(new ColumnSchema("SE")), null, bound, 1);
    assertEquals("SE", bound.getName());
    assertEquals("1", bound.getString(0));
    assertEquals("type", c.describe(bound));
  }

  @Test
  void fixedWidthPadding() {
    DelimiterSettings s = new Envelope().getSettings();
    // The first FieldFormat argument acts as the width: 5 minus the 3 characters of abc leaves 2.
    assertEquals(2, ConfigurableComponent.computePadding(new FieldFormat(5, 1), "abc"));
    // Each case is the second FieldFormat argument, the input and the expected text. 1 pads on the
    // right with spaces. 3 escapes + with the release character and pads from the unescaped
    // length. 4 zero-fills after any minus sign. 2 leaves the text unchanged.
    String[][] cases = {{"1", "ab", "ab   "}, {"3", "a+b", "a?+b  "}, {"4", "12", "00012"},
        {"4", "-12", "-0012"}, {"2", "a+b", "a+b"}};
    for (String[] k : cases) {
      StringBuilder sb = new StringBuilder();
      ConfigurableComponent.appendPadded(new FieldFormat(5, Integer.parseInt(k[0])), k[1], s, sb);
      assertEquals(k[2], sb.toString());
    }
    // A null format only escapes, and a negative repeat count appends nothing.
    StringBuilder sb = new StringBuilder();
    ConfigurableComponent.appendPadded(null, "a+b", s, sb);
    ConfigurableComponent.appendRepeated(-1, 'x', sb);
    assertEquals("a?+b", sb.toString());
  }
}
