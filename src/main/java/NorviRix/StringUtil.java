package NorviRix;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe string helpers shared across the data-access layer.
 */
public final class StringUtil {
  private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
      .append(DateTimeFormatter.ISO_LOCAL_DATE)
      .optionalStart().appendPattern("[' ']['T']").append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
      .toFormatter().withResolverStyle(ResolverStyle.STRICT);

  private StringUtil() {}

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * Cleans up user input and parsed text: null becomes "", surrounding white space is trimmed.
   */
  public static String normalize(String s) {
    return s == null ? "" : s.trim();
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * Equal ignoring case; two nulls are equal, a null and a string are not.
   */
  public static boolean sameText(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  /**
   * The host (with its port, if any) of a URL: "https://contoso.sharepoint.com/sites/x" gives
   * "contoso.sharepoint.com".
   */
  public static String extractHost(String url) {
    if (url == null) {
      return "";
    }
    int start = url.indexOf("://");
    start = start < 0 ? 0 : start + 3;
    int end = start;
    while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
      end++;
    }
    String host = url.substring(start, end);
    return host.substring(host.lastIndexOf('@') + 1);
  }

  /**
   * A comma-separated list as an array without empty items; null gives an empty array.
   */
  public static String[] splitList(String s, boolean trim) {
    List<String> items = new ArrayList<>();
    if (s != null) {
      for (String item : s.split(",")) {
        item = trim ? item.trim() : item;
        if (item.length() > 0) {
          items.add(item);
        }
      }
    }
    return items.toArray(new String[0]);
  }

  /**
   * The text of a value: "" for null, the message of an exception, otherwise toString().
   */
  public static String asString(Object o) {
    if (o == null) {
      return "";
    }
    return o instanceof Throwable ? ErrorUtil.getMessage((Throwable) o) : o.toString();
  }

  public static int toInt(String s, int defaultValue) {
    try {
      return Integer.parseInt(normalize(s));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * "true", "yes", "on" and "1" give true; "false", "no", "off" and "0" give false; anything else
   * gives the default.
   */
  public static boolean toBoolean(String s, boolean defaultValue) {
    String v = normalize(s).toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
      return true;
    }
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
      return false;
    }
    return defaultValue;
  }

  /** The parts between literal separators, each trimmed; empty parts are dropped, so null
   * or "" gives none. */
  public static String[] split(String s, String separator) {
    List<String> parts = new ArrayList<String>();
    if (isEmpty(s)) {
      return new String[0];
    }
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

  /**
   * Strips one pair of surrounding double quotes, if there is one.
   */
  public static String unquote(String s) {
    if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }

  /**
   * Drops the backslash of each backslash escape, after stripping surrounding quotes if asked.
   */
  public static String unescape(String s, boolean stripQuotes) {
    if (s == null) {
      return "";
    }
    s = stripQuotes ? unquote(s.trim()) : s;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) {
        c = s.charAt(++i);
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Escapes text for an XML element or attribute value.
   */
  public static String escapeXml(String s) {
    if (s == null) {
      return "";
    }
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }

  /**
   * The same as isEmpty.
   */
  public static boolean isNullOrEmpty(String s) {
    return isEmpty(s);
  }

  public static String toText(int value) {
    return Integer.toString(value);
  }

  /**
   * The error's message, or its toString() when it has none.
   */
  public static String getMessage(Throwable error) {
    return ErrorUtil.getMessage(error);
  }

  /**
   * The SQL name of a function object, such as DAYOFWEEK; for another object its class's name.
   */
  public static String getFunctionName(Object function) {
    return function instanceof FunctionBase ? ((FunctionBase) function).getName() : function.getClass().getSimpleName();
  }

  /**
   * Reads a date with an optional time: by a DateTimeFormatter pattern in the locale, or, with a
   * null pattern, as 2024-01-15, 2024-01-15 10:20:30 or 2024-01-15T10:20:30.5. Both resolve strictly
   * (a pattern's era defaults to AD): text it cannot read, or a day the month lacks, throws.
   */
  public static DateTimeUtil parseDate(String text, Locale locale, String pattern) {
    DateTimeFormatter f = pattern == null ? DATE : new DateTimeFormatterBuilder().appendPattern(pattern)
        .parseDefaulting(ChronoField.ERA, 1).toFormatter(locale).withResolverStyle(ResolverStyle.STRICT);
    TemporalAccessor t = f.parse(text.trim());
    LocalDate d = LocalDate.from(t);
    LocalTime tm = t.isSupported(ChronoField.HOUR_OF_DAY) ? LocalTime.from(t) : LocalTime.MIDNIGHT;
    return new DateTimeUtil(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), tm.getHour(), tm.getMinute(),
        tm.getSecond(), tm.getNano() / 1000000);
  }

  /** Equal with case, null-safe. */
  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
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

  /** Every occurrence of part replaced by the replacement, taken literally (not as a pattern). */
  public static String replace(String text, String part, String replacement) {
    return text == null ? null : text.replace(part, replacement);
  }

  /** Whether the list holds the value (ignoring case if asked); false for a null list or value. */
  public static boolean contains(String[] list, String value, boolean ignoreCase) {
    if (list == null || value == null)
      return false;
    for (String item : list) {
      if (ignoreCase ? value.equalsIgnoreCase(item) : value.equals(item))
        return true;
    }
    return false;
  }

  /** Whether the list holds the value, with case. */
  public static boolean containsExact(String[] list, String value) {
    return contains(list, value, false);
  }

  /** A property name as written in an OData key predicate: property names are written bare. */
  public static String quoteName(String name) {
    return name;
  }
}
