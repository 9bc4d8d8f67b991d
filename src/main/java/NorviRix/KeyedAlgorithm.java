package NorviRix;

/**
 * A cipher that takes a key and an initialization vector (or nonce).
 */
public interface KeyedAlgorithm {
  /** Sets the key; the array is copied. */
  void setKey(byte[] key);

  /** Sets the IV or nonce; the array is copied. A cipher without an IV ignores it. */
  void setIv(byte[] iv);
}
