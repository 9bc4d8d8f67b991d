package NorviRix;

/**
 * A column definition: name, length, scale, type, default, nullable and primary key.
 */
public class ParsedColumn {
  public String name;
  public String length;
  public String scale;
  public String type;
  public String defaultValue;
  public boolean nullable = true;
  public boolean primaryKey;
}
