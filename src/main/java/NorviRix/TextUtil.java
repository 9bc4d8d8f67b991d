package NorviRix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Text helpers: splitting on a literal separator, and encoding.
 */
public final class TextUtil {
  /** The encoding mode of MIME Base64 over the UTF-8 bytes (lines of 76 characters). */
  public static final int BASE64 = 1;

  private TextUtil() {
  }

  /**
   * Splits the text at each occurrence of the separator, which is taken literally. Empty parts
   * are kept, so "a=" gives "a" and "".
   */
  public static String[] split(String text, String separator) {
    return text.split(Pattern.quote(separator), -1);
  }

  /**
   * Encodes the text in the given mode.
   *
   * @exception IllegalArgumentException Thrown for a mode other than BASE64.
   */
  public static String encode(int mode, String text) {
    if (mode == BASE64) {
      return Base64.getMimeEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
    throw new IllegalArgumentException("Encoding mode " + mode + " is not supported.");
  }
}
