package NorviRix;

/**
 * Implements a simple text buffer whose complete text can be read and set.
 */
public class TextBuffer {
  /**
   * Returns current text length.
   */
  public int getLength() {
    return text.length();
  }

  /**
   * Clear the text buffer.
   *
   * @return New text length.
   */
  public int clear() {
    // Returns 0, because null is stored as "".
    setText(null);
    return getLength();
  }

  /**
   * Gets the full text.
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the full text.
   *
   * @param value New text.
   *
   * @return Always 0.
   */
  public int setText(String value) {
    // Null is stored as "", so getLength and getText never see null.
    text = value != null ? value : "";

    return 0;
  }

  // Private members.
  private String text = "";
}
