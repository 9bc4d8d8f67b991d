package NorviRix;

/**
 * The keys log lines are written under.
 */
public final class LogMessageKeys {
  public static final String RAW_REQUEST = "RawRequest";
  public static final String RAW_RESPONSE = "RawResponse";

  private LogMessageKeys() {}
}
