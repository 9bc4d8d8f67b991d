package NorviRix;

/**
 * String helpers.
 */
class TextHelper {
  /** The part of s from begin (inclusive) to end (exclusive). */
  public static String substring(String s, int begin, int end) {
    return s.substring(begin, end);
  }

  /** Case-insensitive equality; two nulls are equal. */
  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
