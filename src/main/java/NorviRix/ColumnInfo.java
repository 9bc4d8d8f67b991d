package NorviRix;

/**
 * A column of a base table, as a SchemaProvider describes it.
 */
public class ColumnInfo {
  private final String name;

  public ColumnInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
