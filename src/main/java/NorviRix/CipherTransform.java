package NorviRix;

/**
 * What a cipher hands back from createEncryptor or createDecryptor: it runs whole messages through
 * the cipher in one direction.
 */
public interface CipherTransform {
  /**
   * Encrypts or decrypts a whole message. Each call starts again from the key and IV. For the AEAD
   * ciphers the tag follows the ciphertext, and a decryption whose tag does not match fails.
   *
   * @param input The whole plaintext or ciphertext.
   * @return The whole ciphertext or plaintext.
   * @exception CryptoException Thrown if the message can not be processed.
   */
  byte[] transformFinal(byte[] input) throws CryptoException;
}
