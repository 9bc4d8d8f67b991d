package NorviRix;

/**
 * @exclude
 * An element an XmlProcessor has read: its name as written, its text and its kind ("element" for
 * one with content, "empty" for one written as an empty tag).
 */
public class XmlElement {
  private final String _name;
  final StringBuilder text = new StringBuilder();
  private final String _kind;
  private final String _empty;

  XmlElement(String name, String kind, String emptyValue) {
    _name = name;
    _kind = kind;
    _empty = emptyValue;
  }

  public String getName() {
    return _name;
  }

  /**
   * The element's own text, or the processor's string value when it has none.
   */
  public String getValue() {
    return text.length() == 0 ? _empty : text.toString();
  }

  public String getKind() {
    return _kind;
  }
}
