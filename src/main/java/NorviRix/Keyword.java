package NorviRix;

/**
 * A bare SQL word standing as an argument, such as the date part in DATEPART(year, d) or the unit
 * in INTERVAL(3, DAY).
 */
public class Keyword extends Expression {
  private final String text;

  public Keyword(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return text;
  }
}
