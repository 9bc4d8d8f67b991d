package NorviRix;

/**
 * A table of the schema as the insert command reads it: the readable TableInfo.
 */
public class SchemaTable extends TableInfo {
  public SchemaTable() {
  }

  public SchemaTable(String name) {
    super(name);
  }
}
