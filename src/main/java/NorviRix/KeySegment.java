package NorviRix;

/**
 * A key column and its predicate text, e.g. ("Id", "(guid'x')").
 */
public class KeySegment {
  private final String name;
  private final String text;

  public KeySegment(String name, String text) {
    this.name = name;
    this.text = text;
  }

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }
}
