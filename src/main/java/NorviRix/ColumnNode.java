package NorviRix;

/**
 * A column definition of a DDL statement: its name and type.
 */
public class ColumnNode {
  private final String name;
  private final String typeName;

  public ColumnNode(String name, String typeName) {
    this.name = name;
    this.typeName = typeName;
  }

  public String getName() {
    return name;
  }

  public String getTypeName() {
    return typeName;
  }
}
