/*
 * Holds a multi-row INSERT as a table, a column array and raw value rows, and prints them back as
 * SQL text with each value written as a literal.
 */
package NorviRix;

import java.util.Arrays;
import java.util.List;

/**
 * An INSERT statement: INSERT INTO table (columns) VALUES (row), (row)...
 */
public class InsertStatement extends StatementNode {
  private final String table;
  private final String[] columns;
  private final List<String[]> rows;

  public InsertStatement(String table, String[] columns, String[]... rows) {
    this.table = table;
    this.columns = columns;
    // The varargs array becomes a fixed-size list, so rows cannot be added or removed through
    // rows().
    this.rows = Arrays.asList(rows);
  }

  @Override
  public String targetTable() {
    return table;
  }

  /** The first row. */
  @Override
  public RowValues values() {
    // With no rows, get(0) throws IndexOutOfBoundsException.
    return new RowValues(columns, rows.get(0));
  }

  public String[] columns() {
    return columns;
  }

  public List<String[]> rows() {
    return rows;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("INSERT INTO ").append(table).append(" (").append(String.join(", ", columns))
        .append(") VALUES ");
    for (int i = 0; i < rows.size(); i++) {
      sb.append(i > 0 ? ", " : "").append('(');
      for (int j = 0; j < rows.get(i).length; j++)
        sb.append(j > 0 ? ", " : "").append(new Literal(rows.get(i)[j]));
      sb.append(')');
    }
    return sb.toString();
  }
}
