package NorviRix;

/**
 * @exclude
 * An attribute of the element an XmlProcessor read last.
 */
public class XmlAttribute {
  private final String _name;
  private final String _value;
  private final String _type;

  XmlAttribute(String name, String value, String type) {
    _name = name;
    _value = value;
    _type = type;
  }

  public String getName() {
    return _name;
  }

  public String getValue() {
    return _value;
  }

  public String getType() {
    return _type;
  }
}
