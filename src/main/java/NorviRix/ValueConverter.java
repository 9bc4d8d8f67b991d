package NorviRix;

/**
 * Converts the argument values of functions.
 */
public class ValueConverter {
  /**
   * A number's int value or a string's parsed one; null gives defaultIfNull. Text that is not an
   * integer, or any other value, throws.
   */
  public int toInt(Object value, int defaultIfNull) {
    if (value == null)
      return defaultIfNull;
    if (value instanceof Number)
      return ((Number) value).intValue();
    if (value instanceof String)
      return Integer.parseInt(((String) value).trim());
    throw new IllegalArgumentException("Cannot convert " + value.getClass().getSimpleName() + " to an integer.");
  }
}
