package NorviRix;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * A point in time to the millisecond, in UTC, that can be moved and formatted.
 */
public class DateTimeUtil {
  private static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

  private ZonedDateTime value;

  /** Now. */
  public DateTimeUtil() {
    value = ZonedDateTime.now(ZoneOffset.UTC);
  }

  /**
   * month runs from 1 (January); each part must be in its range, millisecond from 0 to 999.
   */
  public DateTimeUtil(int year, int month, int day, int hour, int minute, int second, int millisecond) {
    if (millisecond < 0 || millisecond > 999)
      throw new IllegalArgumentException("Millisecond " + millisecond + " does not fall into the valid range.");
    this.value = ZonedDateTime.of(year, month, day, hour, minute, second, millisecond * 1000000, ZoneOffset.UTC);
  }

  public static Locale getDefaultLocale() {
    return Locale.getDefault();
  }

  /**
   * 0 for Sunday to 6 for Saturday.
   */
  public int getDayOfWeek() {
    return value.getDayOfWeek().getValue() % 7;
  }

  /**
   * Reads 2024-01-15, 2024-01-15 10:20:30 or 2024-01-15T10:20:30.5 as UTC. trimZone drops a trailing
   * zone designator (Z or +hh:mm) first; requireTime refuses a date without a time.
   */
  public static DateTimeUtil parse(String text, boolean trimZone, boolean requireTime) throws QueryException {
    String t = text == null ? "" : text.trim();
    if (trimZone)
      t = t.replaceFirst("(Z|[+-]\\d\\d:?\\d\\d)$", "");
    if (requireTime && t.length() <= 10)
      throw new QueryException("The value '" + text + "' has no time.");
    try {
      return StringUtil.parseDate(t, Locale.ROOT, null);
    } catch (RuntimeException e) {
      throw new QueryException("The value '" + text + "' is not a date.");
    }
  }

  public void addDays(int days) {
    value = value.plusDays(days);
  }

  public void addMinutes(int minutes) {
    value = value.plusMinutes(minutes);
  }

  /**
   * Formats with a date pattern in which "zzz" stands for the ISO offset ("Z" in UTC), so
   * "yyyy-MM-dd'T'HH:mm:sszzz" gives an xs:dateTime.
   */
  public String format(String pattern) {
    return DateTimeFormatter.ofPattern(pattern.replace("zzz", "XXX")).format(value);
  }

  /**
   * yyyy-MM-dd HH:mm:ss.SSS
   */
  @Override
  public String toString() {
    return TEXT.format(value);
  }
}
