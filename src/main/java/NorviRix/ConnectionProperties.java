package NorviRix;

/**
 * The properties of a connection, read and written by name.
 */
public class ConnectionProperties extends OptionMap {
  public String getProperty(String name) {
    return get(name);
  }

  public void setProperty(String name, String value) {
    set(name, value);
  }

  /** The option maps as connection properties. */
  public static ConnectionProperties[] of(OptionMap[] maps) {
    ConnectionProperties[] result = new ConnectionProperties[maps.length];
    for (int i = 0; i < maps.length; i++) {
      result[i] = new ConnectionProperties();
      result[i].setAll(maps[i]);
    }
    return result;
  }
}
