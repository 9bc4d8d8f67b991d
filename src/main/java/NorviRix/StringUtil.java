package NorviRix;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtil {
  private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
      .append(DateTimeFormatter.ISO_LOCAL_DATE)
      .optionalStart().appendPattern("[' ']['T']").append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
      .toFormatter().withResolverStyle(ResolverStyle.STRICT);

  private StringUtil() {
  }

  /**
   * Equal ignoring case; two nulls are equal, a null and a string are not.
   */
  public static boolean sameText(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /**
   * The same as sameText.
   */
  public static boolean equalsIgnoreCase(String a, String b) {
    return sameText(a, b);
  }

  /**
   * True for null and "".
   */
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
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
   * null pattern, as 2024-01-15, 2024-01-15 10:20:30 or 2024-01-15T10:20:30.5. Text it cannot read
   * throws.
   */
  public static DateTimeUtil parseDate(String text, Locale locale, String pattern) {
    DateTimeFormatter f = pattern == null ? DATE : DateTimeFormatter.ofPattern(pattern, locale);
    TemporalAccessor t = f.parse(text.trim());
    LocalDate d = LocalDate.from(t);
    LocalTime tm = t.isSupported(ChronoField.HOUR_OF_DAY) ? LocalTime.from(t) : LocalTime.MIDNIGHT;
    return new DateTimeUtil(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), tm.getHour(), tm.getMinute(),
        tm.getSecond(), tm.getNano() / 1000000);
  }
}
