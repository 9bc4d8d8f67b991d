package NorviRix;

/**
 * Escapes names for quoting.
 */
public final class NameEscaper {
  private NameEscaper() {
  }

  /**
   * Doubles the closing quote inside the name, so my"col quoted with " reads "my""col".
   */
  public static String escape(String name, QuoteStyle quote) {
    return name.replace("" + quote.close, "" + quote.close + quote.close);
  }
}
