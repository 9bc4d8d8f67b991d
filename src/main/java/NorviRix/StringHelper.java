package NorviRix;

/**
 * String helpers.
 */
public final class StringHelper {
  private StringHelper() {
  }

  /**
   * Equal ignoring case; two nulls are equal.
   */
  public static boolean sameText(String a, String b) {
    return StringUtil.sameText(a, b);
  }

  /** v, or the fallback when v is null or "". */
  public static String ifEmpty(String v, String fallback) {
    return StringUtil.ifEmpty(v, fallback);
  }

  /** "true" or "false" (also yes/no, on/off, 1/0), else the default. */
  public static boolean toBoolean(String v, boolean defaultValue) {
    return StringUtil.toBoolean(v, defaultValue);
  }

  /**
   * True for null or "".
   */
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }
}
