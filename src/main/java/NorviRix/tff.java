package NorviRix;

/**
 * String helpers.
 */
public final class tff {
  private tff() {
  }

  /**
   * Equal ignoring case; two nulls are equal.
   */
  public static boolean l(String a, String b) {
    return StringUtil.sameText(a, b);
  }

  /**
   * True for null or "".
   */
  public static boolean I(String s) {
    return s == null || s.isEmpty();
  }
}
