package NorviRix;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

/**
 * Encodes text in a charset.
 */
final class Encoder {
  private Encoder() {
  }

  /**
   * Returns the text encoded in the named charset, using buffer as work space.
   *
   * @param format The caller's data format; it is handed on and does not change the bytes.
   * @param strict True to report characters the charset cannot hold; false to replace them.
   */
  static byte[] encode(EncodeBuffer buffer, String encoding, String text, int format, boolean strict)
      throws CharacterCodingException {
    CodingErrorAction action = strict ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
    CharsetEncoder encoder = Charset.forName(encoding).newEncoder()
        .onMalformedInput(action).onUnmappableCharacter(action);
    CharBuffer in = CharBuffer.wrap(text);
    ByteBuffer out = buffer.bytes;
    out.clear();
    boolean encoded = false;
    while (true) {
      CoderResult result = encoded ? CoderResult.UNDERFLOW : encoder.encode(in, out, true);
      if (result.isUnderflow()) {
        encoded = true;
        result = encoder.flush(out);
      }
      if (result.isUnderflow()) {
        return Arrays.copyOf(out.array(), out.position());
      }
      if (!result.isOverflow()) {
        result.throwException();
      }
      out.flip();
      out = buffer.bytes = ByteBuffer.allocate(out.capacity() * 2).put(out);
    }
  }
}
