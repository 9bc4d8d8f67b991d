package NorviRix;

import java.io.UncheckedIOException;
import java.nio.charset.CharacterCodingException;

/**
 * Encodes message data for a channel.
 */
final class ChannelEncoder {
  private ChannelEncoder() {
  }

  /**
   * Returns count characters of text from start, encoded in the channel's charset, or one byte
   * per character (ISO-8859-1) when encoding is not enabled. A character that cannot be held is
   * replaced, or an error when strict is set.
   */
  static byte[] encode(String charset, String text, int start, int count, int format,
      boolean enableEncoding, boolean strict) {
    try {
      return Encoder.encode(new EncodeBuffer(), enableEncoding ? charset : "ISO-8859-1",
          text.substring(start, start + count), format, strict);
    } catch (CharacterCodingException e) {
      throw new UncheckedIOException(e);
    }
  }
}
