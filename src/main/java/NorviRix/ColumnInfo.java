package NorviRix;

/**
 * A column of a base table, as a SchemaProvider describes it.
 */
public class ColumnInfo {
  private final String name;
  private final boolean primaryKey;

  public ColumnInfo(String name) {
    this(name, false);
  }

  public ColumnInfo(String name, boolean primaryKey) {
    this.name = name;
    this.primaryKey = primaryKey;
  }

  public String getName() {
    return name;
  }

  /**
   * True for a column of the table's primary key.
   */
  public boolean isPrimaryKey() {
    return primaryKey;
  }
}
