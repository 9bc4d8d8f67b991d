package NorviRix;

/**
 * A set of column definitions, looked up by name.
 */
public class SchemaSet {
  private final ColumnSchema[] columns;

  public SchemaSet(ColumnSchema... columns) {
    this.columns = columns;
  }

  /** @return the definition with that name, or null when the set has none */
  public ColumnSchema findColumn(String name) {
    for (ColumnSchema column : columns) {
      if (column.getName().equals(name)) {
        return column;
      }
    }
    return null;
  }
}
