package NorviRix;

/**
 * Holds a cipher set up by initialize, the transform it made and the direction.
 */
public abstract class SymmetricCipherBase {
  protected SymmetricAlgorithm cipher;
  protected CipherTransform transform;
  protected boolean encrypting;

  /**
   * Creates and sets up the named cipher, then makes its encryptor or decryptor.
   */
  public abstract void initialize(
      String algorithm,
      byte[] key,
      byte[] iv,
      boolean encrypt,
      int keyLength,
      int rounds,
      String extraParams) throws CryptoException;

  /** Gets the transform made by initialize. */
  public CipherTransform getTransform() {
    return transform;
  }
}
