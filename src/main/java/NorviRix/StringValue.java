package NorviRix;

/**
 * A TextBuffer whose text is read as a name or a number.
 */
public class StringValue extends TextBuffer {
  /** True if the trimmed text equals the name, ignoring case. */
  public boolean matches(String name) {
    return getText().trim().equalsIgnoreCase(name);
  }

  /** The trimmed text as a decimal int; NumberFormatException if it is not one. */
  public int toInt() {
    return Integer.parseInt(getText().trim());
  }

  /** The trimmed text as a decimal long; NumberFormatException if it is not one. */
  public long toLong() {
    return Long.parseLong(getText().trim());
  }
}
