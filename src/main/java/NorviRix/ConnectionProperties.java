package NorviRix;

import java.util.Properties;

/**
 * The connection's properties; names are looked up regardless of case.
 */
public class ConnectionProperties extends Properties {

  @Override
  public String getProperty(String name) {
    String value = super.getProperty(name);
    if (value == null) {
      for (String key : stringPropertyNames()) {
        if (key.equalsIgnoreCase(name)) {
          return super.getProperty(key);
        }
      }
    }
    return value;
  }
}
