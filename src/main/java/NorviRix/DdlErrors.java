package NorviRix;

/**
 * Makes the SQL syntax errors of the DDL parsers.
 */
public final class DdlErrors {
  private DdlErrors() {
  }

  public static Exception b(String message) {
    return TokenReader.syntaxError(message.replace("'", "''"));
  }
}
