package NorviRix;

/**
 * What a term of a criterion refers to.
 */
public final class ColumnRef {
  private ColumnRef() {
  }

  /** A real column, a pseudo column (IsPseudoColumn, such as a parent key) or a literal value. */
  public enum Kind {
    COLUMN, PSEUDOCOLUMN, VALUE
  }
}
