package NorviRix;

/**
 * String helpers.
 */
public final class StringUtil {
  private StringUtil() {
  }

  /**
   * Equal ignoring case; two nulls are equal, a null and a string are not.
   */
  public static boolean sameText(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
