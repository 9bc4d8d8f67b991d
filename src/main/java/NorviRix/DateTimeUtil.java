package NorviRix;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * A date and time to the millisecond.
 */
public class DateTimeUtil {
  private static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

  private final LocalDateTime value;

  /**
   * month runs from 1 (January); each part must be in its range, millisecond from 0 to 999.
   */
  public DateTimeUtil(int year, int month, int day, int hour, int minute, int second, int millisecond) {
    if (millisecond < 0 || millisecond > 999)
      throw new IllegalArgumentException("Millisecond " + millisecond + " does not fall into the valid range.");
    this.value = LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1000000);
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
   * yyyy-MM-dd HH:mm:ss.SSS
   */
  @Override
  public String toString() {
    return TEXT.format(value);
  }
}
