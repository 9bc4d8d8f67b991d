package NorviRix;

/**
 * One key value to bind: the column, its value and its Edm type name.
 */
public class ColumnValue {
  public String name;
  public String value;
  public String dataType;

  public ColumnValue(String name, String value, String dataType) {
    this.name = name;
    this.value = value;
    this.dataType = dataType;
  }
}
