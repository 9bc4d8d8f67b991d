package NorviRix;

/**
 * A quote style for names, e.g. "name" or [name].
 */
public class QuoteStyle {
  final char open;
  final char close;

  public QuoteStyle(char open, char close) {
    this.open = open;
    this.close = close;
  }

  public String quote(String name) {
    return open + name + close;
  }
}
