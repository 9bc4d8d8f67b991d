package NorviRix;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

  /** Equal ignoring case, null-safe. */
  public static boolean equalsIgnoreCase(String a, String b) {
    return sameText(a, b);
  }

  /** Equal with case, null-safe. */
  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** s, or the fallback when s is null or empty. */
  public static String ifEmpty(String s, String fallback) {
    return isEmpty(s) ? fallback : s;
  }

  /** The first value that is neither null nor empty, or "" when there is none. */
  public static String coalesce(String... values) {
    for (String v : values) {
      if (!isEmpty(v))
        return v;
    }
    return "";
  }

  /** The form option keys are stored under: trimmed and lower case. */
  public static String normalizeKey(String key) {
    return key == null ? null : key.trim().toLowerCase(Locale.ROOT);
  }

  public static boolean contains(String text, String part, boolean ignoreCase) {
    if (text == null || part == null)
      return false;
    return ignoreCase ? text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)) : text.contains(part);
  }

  public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
    return text != null && prefix != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  /** "true"/"yes"/"1" or "false"/"no"/"0", ignoring case; anything else gives the default. */
  public static boolean toBoolean(String s, boolean dflt) {
    if (s == null)
      return dflt;
    switch (s.trim().toLowerCase(Locale.ROOT)) {
      case "true": case "yes": case "1": return true;
      case "false": case "no": case "0": return false;
      default: return dflt;
    }
  }

  public static String toBooleanString(boolean b) {
    return b ? "true" : "false";
  }

  /** Replaces {0}, {1}... with the arguments as plain text; text without placeholders stays. */
  public static String format(String pattern, Object... args) {
    for (int i = 0; i < args.length; i++) {
      pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return pattern;
  }

  /** The name with every character that cannot stand in an identifier replaced by "_". */
  public static String toIdentifier(String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    }
    return sb.toString();
  }

  /** A property name as written in an OData key predicate: property names are written bare. */
  public static String quoteName(String name) {
    return name;
  }

  /** The parts between literal separators, each trimmed; empty parts are dropped. */
  public static String[] split(String s, String separator) {
    List<String> parts = new ArrayList<String>();
    int start = 0;
    while (true) {
      int end = s.indexOf(separator, start);
      String part = (end < 0 ? s.substring(start) : s.substring(start, end)).trim();
      if (!part.isEmpty())
        parts.add(part);
      if (end < 0)
        break;
      start = end + separator.length();
    }
    return parts.toArray(new String[0]);
  }

  /** The error's message, or its toString() when it has none. */
  public static String getMessage(Throwable error) {
    return ErrorUtil.getMessage(error);
  }
}
