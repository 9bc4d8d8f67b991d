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
}
