package NorviRix;

import java.util.regex.Pattern;

/**
 * Masks secrets in logged requests.
 */
public class LogSanitizer {
  /**
   * A header line whose name is %s; the value after the colon is masked.
   */
  public static final String PATTERN = "(?im)^(\\s*(?:%s)\\s*:).*$";

  /**
   * Masks the named values: in "xml" text the content of elements and the value of attributes
   * with those local names, in any other text name=value parameters. Password is always masked.
   */
  public String sanitize(String text, String format, String[] names) {
    if (text == null) {
      return "";
    }
    String[] all = new String[(names == null ? 0 : names.length) + 1];
    all[0] = "Password";
    if (names != null) {
      System.arraycopy(names, 0, all, 1, names.length);
    }
    for (String name : all) {
      String q = Pattern.quote(name);
      if ("xml".equalsIgnoreCase(format)) {
        text = text.replaceAll("(?i)(<(?:[\\w.-]+:)?" + q + "(?:\\s[^>]*)?>)[^<]*(</)", "$1****$2");
        text = text.replaceAll("(?i)(\\s(?:[\\w.-]+:)?" + q + "\\s*=\\s*)(\"[^\"]*\"|'[^']*')", "$1\"****\"");
      } else {
        text = text.replaceAll("(?i)((?:^|[?&\\s])" + q + "=)[^&\\s]*", "$1****");
      }
    }
    return text;
  }

  /**
   * Masks the values of the named header lines, using a pattern such as PATTERN.
   */
  public String redact(String text, String pattern, String[] names) {
    if (text == null) {
      return "";
    }
    for (String name : names) {
      text = text.replaceAll(String.format(pattern, Pattern.quote(name)), "$1 ****");
    }
    return text;
  }
}
