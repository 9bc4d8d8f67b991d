package NorviRix;

/**
 * Compares names.
 */
final class NameUtil {
  private NameUtil() {
  }

  /** @return true when both names are set and equal, ignoring case */
  static boolean matches(String expected, String name) {
    return expected != null && expected.equalsIgnoreCase(name);
  }
}
