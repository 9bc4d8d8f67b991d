package NorviRix;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A point in time, in UTC, that can be moved and formatted.
 */
public class DateTimeUtil {
  private ZonedDateTime value;

  public DateTimeUtil() {
    value = ZonedDateTime.now(ZoneOffset.UTC);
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
}
