package NorviRix;

/**
 * Escapes names for quoting.
 */
public final class ewb {
  private ewb() {
  }

  /**
   * Doubles the closing quote inside the name, so my"col quoted with " reads "my""col".
   */
  public static String a(String name, eqb quote) {
    return name.replace("" + quote.close, "" + quote.close + quote.close);
  }
}
