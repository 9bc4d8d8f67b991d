package NorviRix;

/**
 * A constant: a number, a string or null.
 */
public class Literal extends Expression {
  private final Object value;

  public Literal(Object value) {
    this.value = value;
  }

  /**
   * A literal of the given type from its text; a STRING literal's value is the text itself.
   */
  public Literal(LiteralType type, String text) {
    this((Object) text);
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    if (value instanceof String)
      return "'" + ((String) value).replace("'", "''") + "'";
    return String.valueOf(value);
  }
}
