package NorviRix;

import java.text.MessageFormat;

/**
 * Builds the driver's errors.
 */
final class DriverErrors {
  private DriverErrors() {
  }

  /**
   * Returns the error to throw. The message is formatted with args when there are any, so a
   * message already filled in is kept as it is.
   */
  static DriverSqlException create(String sqlState, String message, Object[] args) {
    return new DriverSqlException(sqlState, args.length > 0 ? format(message, args) : message);
  }

  /** Fills the {n} places of the pattern with args (java.text.MessageFormat). */
  static String format(String pattern, Object[] args) {
    return MessageFormat.format(pattern, args);
  }
}
