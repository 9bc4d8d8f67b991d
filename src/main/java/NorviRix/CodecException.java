package NorviRix;

/**
 * A checked error of a codec.
 */
public class CodecException extends Exception {
  public CodecException(String message) {
    super(message);
  }
}
