package NorviRix;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records exceptions in the provider's local log.
 */
public final class ErrorLogger {
  static final Logger LOG = Logger.getLogger("NorviRix");

  private ErrorLogger() {}

  public static void log(Exception e) {
    LOG.log(Level.FINE, StringUtil.asString(e), e);
  }
}
