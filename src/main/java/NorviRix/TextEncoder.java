package NorviRix;

import java.nio.charset.Charset;

/**
 * Encodes text into bytes.
 */
public class TextEncoder {
  /**
   * The text's bytes in the charset, or fallback for a null text.
   */
  public byte[] encode(Object text, Charset charset, byte[] fallback) {
    return text == null ? fallback : text.toString().getBytes(charset);
  }
}
