package NorviRix;

import java.nio.charset.Charset;

/**
 * Decodes bytes with a data set's character encoding.
 */
class TextCodec {
  private final Charset charset;

  /** The charset name must be one that java.nio.charset.Charset knows. */
  TextCodec(String encoding) {
    this.charset = Charset.forName(encoding);
  }

  /** Decodes the bytes; malformed input is replaced, not reported. */
  String decode(byte[] bytes) {
    return new String(bytes, charset);
  }
}
