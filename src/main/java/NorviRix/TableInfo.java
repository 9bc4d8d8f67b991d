package NorviRix;

/**
 * A table, as a SchemaProvider lists it.
 */
public class TableInfo {
  private final String name;

  public TableInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
