package NorviRix;

/**
 * A data type: its name and its arguments, e.g. DECIMAL with 5 and 2.
 */
public class DataType {
  private final String name;
  private final String[] args;

  public DataType(String name, String[] args) {
    this.name = name;
    this.args = args;
  }

  public String name() {
    return name;
  }

  public String[] arguments() {
    return args;
  }
}
