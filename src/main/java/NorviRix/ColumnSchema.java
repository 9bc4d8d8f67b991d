package NorviRix;

/**
 * The definition of one segment or column, known by its name.
 */
public class ColumnSchema {
  private final String name;

  public ColumnSchema(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
