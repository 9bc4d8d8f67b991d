package NorviRix;

/**
 * A checked error of a cipher: an unknown algorithm, a bad key, IV or option, or a message that
 * does not decrypt.
 */
public class CryptoException extends Exception {
  public CryptoException(String message) {
    super(message);
  }
}
