package NorviRix;

import java.util.logging.Level;

/**
 * A report of an error at a URL; send() hands it to the local log when it is reportable.
 */
public class ErrorReport {
  private final Exception error;
  private final String url;
  private final int code;
  private Level level = Level.WARNING;
  private boolean reportable = false;
  private String[] details = new String[0];

  public ErrorReport(Exception error, String url, int code) {
    this.error = error;
    this.url = url;
    this.code = code;
  }

  /**
   * "ERROR" (or "SEVERE") reports as severe, "INFO" as information, anything else as a warning.
   */
  public ErrorReport setLevel(String value) {
    String v = StringUtil.normalize(value).toUpperCase();
    level = (v.equals("ERROR") || v.equals("SEVERE")) ? Level.SEVERE : v.equals("INFO") ? Level.INFO : Level.WARNING;
    return this;
  }

  public ErrorReport setReportable(boolean value) {
    reportable = value;
    return this;
  }

  public ErrorReport setDetails(String[] value) {
    details = value == null ? new String[0] : value;
    return this;
  }

  public void send() {
    if (reportable) {
      ErrorLogger.LOG.log(level, "Error " + code + " at " + url + ": " + StringUtil.asString(error)
          + (details.length > 0 ? " " + String.join(", ", details) : ""));
    }
  }
}
