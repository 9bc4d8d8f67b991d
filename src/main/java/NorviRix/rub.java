package NorviRix;

/**
 * A table of the schema as the insert command reads it: the readable TableInfo.
 */
public class rub extends TableInfo {
  public rub() {
  }

  public rub(String name) {
    super(name);
  }

  /** The table name. */
  public String d() {
    return getName();
  }
}
