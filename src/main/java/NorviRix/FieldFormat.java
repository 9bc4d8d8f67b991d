package NorviRix;

/**
 * The fixed width of a field and how its value is aligned in it: 1 raw text then spaces, 3
 * escaped text then spaces, 4 zeros before the digits, anything else the text as it is.
 */
public class FieldFormat {
  private final int width;
  private final int alignment;

  public FieldFormat(int width, int alignment) {
    this.width = width;
    this.alignment = alignment;
  }

  public int getWidth() {
    return width;
  }

  public int getAlignment() {
    return alignment;
  }
}
