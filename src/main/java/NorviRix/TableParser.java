package NorviRix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Reads one table reference: [catalog.][schema.]name, then an optional alias with or without AS.
 * A keyword where a name should be is a syntax error.
 */
final class TableParser {
  private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP",
      "ORDER", "HAVING", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "OUTER", "ON", "USING", "UNION",
      "INTERSECT", "EXCEPT", "AS", "LIMIT", "NATURAL", "FOR", "WITH", "OFFSET", "FETCH", "STRAIGHT_JOIN"));

  private final TokenReader tr;
  private TableReference result;

  public TableParser(TokenReader tr) {
    this.tr = tr;
  }

  public void parse() throws Exception {
    result = null;
    String[] parts = new String[3];
    int count = 0;
    parts[count++] = name("table name");
    while (tr.peek().is(".") && count < 3) {
      tr.skip();
      parts[count++] = name("table name");
    }
    String alias = null;
    if (tr.peek().is("AS")) {
      tr.skip();
      alias = name("alias");
    } else if (isName(tr.peek())) {
      alias = name("alias");
    }
    String catalog = count == 3 ? parts[0] : null;
    String schema = count == 3 ? parts[1] : count == 2 ? parts[0] : null;
    result = TableReference.builder(catalog, schema, parts[count - 1]).withAlias(alias).build();
  }

  public TableReference getResult() {
    return result;
  }

  private static boolean isName(Token t) {
    return t.getKind() == Token.Kind.QUOTED
        || t.getKind() == Token.Kind.WORD && !KEYWORDS.contains(t.getText().toUpperCase(Locale.ROOT));
  }

  /**
   * The name as this parser reads it back: bare when a plain word that is no keyword, else in double quotes.
   */
  static String quote(String name) {
    return name == null || name.matches("[\\p{L}_][\\p{L}\\p{Nd}_]*") && !KEYWORDS.contains(name.toUpperCase(Locale.ROOT))
        ? name : '"' + name.replace("\"", "\"\"") + '"';
  }

  private String name(String what) throws Exception {
    Token t = tr.peek();
    if (!isName(t))
      throw TokenReader.syntaxError("Expected {0} but found ''{1}'' at {2}.", what, t, t.getOffset());
    tr.skip();
    return t.getText();
  }
}
