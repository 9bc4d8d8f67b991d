package NorviRix;

/**
 * Makes the SQL syntax errors of the DDL parsers.
 */
public final class DdlErrors {
  private DdlErrors() {
  }

  public static Exception syntaxError(String message) {
    return TokenReader.syntaxError(message.replace("'", "''"));
  }
}
