package NorviRix;

import java.nio.charset.CharacterCodingException;

/**
 * Transforms a content's text into bytes.
 */
final class ContentTransformer {
  private ContentTransformer() {
  }

  /**
   * Returns the input text in the options' charset.
   *
   * @param strict True to report characters the charset cannot hold; false to replace them.
   * @param mode The content's mode, handed on to the encoder as its format.
   * @param flags The content's flags; they do not change the bytes.
   */
  static byte[] transform(String input, TransformOptions options, boolean strict, int mode, int flags)
      throws CharacterCodingException {
    return Encoder.encode(new EncodeBuffer(), options.getCharset(), input, mode, strict);
  }
}
