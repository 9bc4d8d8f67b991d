package NorviRix;

/**
 * The parts a SQL query is translated through on its way to the service's query language.
 */
public final class QueryTranslator {
  private QueryTranslator() {
  }

  /**
   * One side of a criterion: a column (column and kind set, text its name in the filter) or a value
   * (column null, text its literal in the filter).
   */
  public static class Term {
    public ColumnInfo column;
    public ColumnRef.Kind kind;
    public String text;

    public Term(ColumnInfo column, ColumnRef.Kind kind, String text) {
      this.column = column;
      this.kind = kind;
      this.text = text;
    }
  }
}
