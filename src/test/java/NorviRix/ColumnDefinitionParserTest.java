package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColumnDefinitionParserTest {
  @Test
  void parsesColumnDefinition() throws Exception {
    aub reader = new aub("id INT(10) NOT NULL PRIMARY KEY, x");
    crb c = ColumnDefinitionParser.parseColumnDefinition(reader, null, null);
    assertEquals("id", c.a);
    assertEquals("INT", c.d);
    assertEquals("10", c.b);
    assertNull(c.c);
    assertFalse(c.f);
    assertTrue(c.g);
    assertTrue(reader.b().b(","));

    crb plain = ColumnDefinitionParser.parseColumnDefinition(new aub("price DECIMAL(5,2)"), null, null);
    assertEquals("5", plain.b);
    assertEquals("2", plain.c);
    assertTrue(plain.f);
    assertFalse(plain.g);

    Exception e = assertThrows(Exception.class,
        () -> ColumnDefinitionParser.parseColumnDefinition(new aub("id INT PRIMARY x"), null, null));
    assertTrue(e.getMessage().contains("KEY"));
    for (String noType : new String[] { "price", "" }) {
      e = assertThrows(Exception.class, () -> ColumnDefinitionParser.parseColumnDefinition(new aub(noType), null, null));
      assertEquals("Invalid data type formatter.", e.getMessage());
    }
  }

  @Test
  void parsesDataTypesWithReservedNames() throws Exception {
    String[] reserved = { "DOUBLE", "DOUBLE PRECISION" };
    dnb type = ColumnDefinitionParser.parseDataType(new aub("double precision(10)"), reserved);
    assertEquals("DOUBLE PRECISION", type.a());
    assertArrayEquals(new String[] { "10" }, type.b());

    aub reader = new aub("double(3) x");
    assertEquals("DOUBLE", ColumnDefinitionParser.parseDataType(reader, reserved).a());
    assertTrue(reader.b().b("x"));

    Exception e = assertThrows(Exception.class,
        () -> ColumnDefinitionParser.parseDataType(new aub("VARCHAR2"), new String[] { "INT" }));
    assertEquals("Invalid data type formatter.", e.getMessage());
    e = assertThrows(Exception.class, () -> ColumnDefinitionParser.parseDataType(new aub("DECIMAL(5"), null));
    assertEquals("Invalid data type formatter.", e.getMessage());
  }

  @Test
  void formatsTypesAndColumns() {
    assertEquals("DECIMAL(5,2)", ColumnDefinitionParser.formatTypeSpec("DECIMAL", "5", "2"));
    assertEquals("STRING(100)", ColumnDefinitionParser.formatTypeSpec("STRING", "100", null));
    assertEquals("X", ColumnDefinitionParser.formatTypeSpec("X", "", "2"));

    crb c = new crb();
    c.a = "my\"col";
    c.d = "INT";
    c.b = "10";
    c.g = true;
    c.e = "0";
    assertEquals(" \"my\"\"col\" INT(10) PRIMARY KEY DEFAULT 0",
        ColumnDefinitionParser.buildColumnDefinition(c, new eqb('"', '"')));
  }

  @Test
  void bracketedNameRoundTrip() throws Exception {
    crb c = new crb();
    c.a = "a]b";
    c.d = "DECIMAL";
    c.b = "5";
    c.c = "2";
    c.g = true;
    String built = ColumnDefinitionParser.buildColumnDefinition(c, new eqb('[', ']'));
    assertEquals(" [a]]b] DECIMAL(5,2) PRIMARY KEY", built);
    crb back = ColumnDefinitionParser.parseColumnDefinition(new aub(built), null, new hnb("["));
    assertEquals("a]b", back.a);
    assertEquals("DECIMAL(5,2)", ColumnDefinitionParser.formatTypeSpec(back.d, back.b, back.c));
    assertTrue(back.g);
    assertEquals("[a]]b]", ColumnDefinitionParser.resolveColumnName(new aub(built).c(), null));
  }

  @Test
  void resolvesQuotedNames() throws Exception {
    ztb token = new aub("[Order Id]").c();
    assertEquals("Order Id", ColumnDefinitionParser.resolveColumnName(token, new hnb("[\"")));
    assertEquals("[Order Id]", ColumnDefinitionParser.resolveColumnName(token, new hnb("\"")));
    assertEquals("[Order Id]", ColumnDefinitionParser.resolveColumnName(token, null));
  }

  @Test
  void formatsIndexItems() throws Exception {
    vqb formatter = new vqb(new eqb('`', '`'));
    arb<yrb> items = new arb<yrb>();
    assertNull(ColumnDefinitionParser.formatDescendingOrder(new asb(items), formatter));
    assertNull(ColumnDefinitionParser.formatCollation(new asb(items), formatter));
    items.add(new yrb("a"));
    assertEquals("`a` collate utf8mb4_unicode_ci", ColumnDefinitionParser.formatCollation(new asb(items), formatter));
    items.add(new yrb("b"));
    assertEquals("-(`a`, `b`)", ColumnDefinitionParser.formatDescendingOrder(new asb(items), formatter));
    items.set(1, new hub("latin1_bin"));
    assertEquals("`a` collate latin1_bin", ColumnDefinitionParser.formatCollation(new asb(items), formatter));
  }
}
