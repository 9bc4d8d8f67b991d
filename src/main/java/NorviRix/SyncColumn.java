package NorviRix;

/**
 * A column of a sync table: its name, value and declared type ("" when none).
 */
public class SyncColumn {
  public final String name;
  public final String value;
  public final String type;

  public SyncColumn(String name, String value, String type) {
    this.name = name;
    this.value = value;
    this.type = type;
  }
}
