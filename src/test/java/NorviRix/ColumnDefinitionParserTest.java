/*
 * Tests the column-definition parser and its formatters on TokenScanner input. The cases cover
 * parsing name, type, length, scale, nullability and primary key, and type names of several words.
 * They also cover building definitions with a quote style and parsing them back, resolving quoted
 * names and formatting index items.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColumnDefinitionParserTest {
  @Test
  void parsesColumnDefinition() throws Exception {
    // Parsing stops before the comma and leaves it as the next token for the caller.
    TokenScanner reader = new TokenScanner("id INT(10) NOT NULL PRIMARY KEY, x");
    ParsedColumn c = ColumnDefinitionParser.parseColumnDefinition(reader, null, null);
    assertEquals("id", c.name);
    assertEquals("INT", c.type);
    assertEquals("10", c.length);
    assertNull(c.scale);
    assertFalse(c.nullable);
    assertTrue(c.primaryKey);
    assertTrue(reader.peek().is(","));

    // Without NOT NULL the column is nullable, and the second number goes to scale.
    ParsedColumn plain = ColumnDefinitionParser.parseColumnDefinition(new TokenScanner("price DECIMAL(5,2)"), null, null);
    assertEquals("5", plain.length);
    assertEquals("2", plain.scale);
    assertTrue(plain.nullable);
    assertFalse(plain.primaryKey);

    // PRIMARY must be followed by KEY. A missing or empty type gives the data-type error.
    Exception e = assertThrows(Exception.class,
        () -> ColumnDefinitionParser.parseColumnDefinition(new TokenScanner("id INT PRIMARY x"), null, null));
    assertTrue(e.getMessage().contains("KEY"));
    for (String noType : new String[] { "price", "" }) {
      e = assertThrows(Exception.class, () -> ColumnDefinitionParser.parseColumnDefinition(new TokenScanner(noType), null, null));
      assertEquals("Invalid data type formatter.", e.getMessage());
    }
  }

  @Test
  void parsesDataTypesWithReservedNames() throws Exception {
    // Reserved names may span several words. The longer match wins, matching ignores case, and the
    // reserved spelling is what comes back.
    String[] reserved = { "DOUBLE", "DOUBLE PRECISION" };
    DataType type = ColumnDefinitionParser.parseDataType(new TokenScanner("double precision(10)"), reserved);
    assertEquals("DOUBLE PRECISION", type.name());
    assertArrayEquals(new String[] { "10" }, type.arguments());

    TokenScanner reader = new TokenScanner("double(3) x");
    assertEquals("DOUBLE", ColumnDefinitionParser.parseDataType(reader, reserved).name());
    assertTrue(reader.peek().is("x"));

    // A name that is not reserved, or an argument list with no closing parenthesis, gives the same
    // error.
    Exception e = assertThrows(Exception.class,
        () -> ColumnDefinitionParser.parseDataType(new TokenScanner("VARCHAR2"), new String[] { "INT" }));
    assertEquals("Invalid data type formatter.", e.getMessage());
    e = assertThrows(Exception.class, () -> ColumnDefinitionParser.parseDataType(new TokenScanner("DECIMAL(5"), null));
    assertEquals("Invalid data type formatter.", e.getMessage());
  }

  @Test
  void formatsTypesAndColumns() {
    // An empty length drops the whole argument list even when a scale is given, while a null scale
    // keeps just the length.
    assertEquals("DECIMAL(5,2)", ColumnDefinitionParser.formatTypeSpec("DECIMAL", "5", "2"));
    assertEquals("STRING(100)", ColumnDefinitionParser.formatTypeSpec("STRING", "100", null));
    assertEquals("X", ColumnDefinitionParser.formatTypeSpec("X", "", "2"));

    ParsedColumn c = new ParsedColumn();
    c.name = "my\"col";
    c.type = "INT";
    c.length = "10";
    c.primaryKey = true;
    c.defaultValue = "0";
    // The built text starts with a space, doubles the quote inside the name, and puts PRIMARY KEY
    // before DEFAULT.
    assertEquals(" \"my\"\"col\" INT(10) PRIMARY KEY DEFAULT 0",
        ColumnDefinitionParser.buildColumnDefinition(c, new QuoteStyle('"', '"')));
  }

  @Test
  void bracketedNameRoundTrip() throws Exception {
    ParsedColumn c = new ParsedColumn();
    c.name = "a]b";
    c.type = "DECIMAL";
    c.length = "5";
    c.scale = "2";
    c.primaryKey = true;
    // A closing bracket inside the name is doubled, and QuotedNameReader("[") undoes this on
    // parse. Without a reader the token keeps its brackets.
    String built = ColumnDefinitionParser.buildColumnDefinition(c, new QuoteStyle('[', ']'));
    assertEquals(" [a]]b] DECIMAL(5,2) PRIMARY KEY", built);
    ParsedColumn back = ColumnDefinitionParser.parseColumnDefinition(new TokenScanner(built), null, new QuotedNameReader("["));
    assertEquals("a]b", back.name);
    assertEquals("DECIMAL(5,2)", ColumnDefinitionParser.formatTypeSpec(back.type, back.length, back.scale));
    assertTrue(back.primaryKey);
    assertEquals("[a]]b]", ColumnDefinitionParser.resolveColumnName(new TokenScanner(built).next(), null));
  }

  @Test
  void resolvesQuotedNames() throws Exception {
    StatementToken token = new TokenScanner("[Order Id]").next();
    // Brackets are stripped only when the reader's quote set includes them, and with no reader the
    // raw token comes back.
    assertEquals("Order Id", ColumnDefinitionParser.resolveColumnName(token, new QuotedNameReader("[\"")));
    assertEquals("[Order Id]", ColumnDefinitionParser.resolveColumnName(token, new QuotedNameReader("\"")));
    assertEquals("[Order Id]", ColumnDefinitionParser.resolveColumnName(token, null));
  }

  @Test
  void formatsIndexItems() throws Exception {
    IndexItemWriter formatter = new IndexItemWriter(new QuoteStyle('`', '`'));
    NodeList<IndexItem> items = new NodeList<IndexItem>();
    // Both formatters give null for an empty list. Collation uses the first item's name with a
    // default collation, unless the second item is a CollationItem. Descending order lists all the
    // items inside -( ).
    assertNull(ColumnDefinitionParser.formatDescendingOrder(new IndexSpec(items), formatter));
    assertNull(ColumnDefinitionParser.formatCollation(new IndexSpec(items), formatter));
    items.add(new IndexItem("a"));
    assertEquals("`a` collate utf8mb4_unicode_ci", ColumnDefinitionParser.formatCollation(new IndexSpec(items), formatter));
    items.add(new IndexItem("b"));
    assertEquals("-(`a`, `b`)", ColumnDefinitionParser.formatDescendingOrder(new IndexSpec(items), formatter));
    items.set(1, new CollationItem("latin1_bin"));
    assertEquals("`a` collate latin1_bin", ColumnDefinitionParser.formatCollation(new IndexSpec(items), formatter));
  }
}
