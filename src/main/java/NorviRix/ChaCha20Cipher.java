package NorviRix;

/**
 * ChaCha20 in one of three variants: the original (an 8-byte nonce, a 128 or 256-bit key), IETF
 * RFC 8439 (a 12-byte nonce, a 256-bit key; the default) or XChaCha20 (a 24-byte nonce, a 256-bit
 * key). It has 20 rounds unless set otherwise, and starts at block counter 0 unless set otherwise.
 */
public class ChaCha20Cipher extends ChaChaBase {
  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    return streamTransform(() -> keyStream(initialCounter));
  }
}
