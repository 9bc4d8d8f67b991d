package NorviRix;

/**
 * A schema and the provider of its tables and columns.
 */
public class SchemaInfo {
  public final String name;
  public final SchemaProvider provider;

  public SchemaInfo(String name, SchemaProvider provider) {
    this.name = name;
    this.provider = provider;
  }
}
