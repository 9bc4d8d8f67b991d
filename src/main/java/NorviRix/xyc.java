package NorviRix;

/**
 * Makes the SQL syntax errors of the DDL parsers.
 */
public final class xyc {
  private xyc() {
  }

  public static Exception b(String message) {
    return TokenReader.syntaxError(message.replace("'", "''"));
  }
}
