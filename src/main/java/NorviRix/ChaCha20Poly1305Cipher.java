package NorviRix;

import org.bouncycastle.crypto.SkippingStreamCipher;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

/**
 * ChaCha20-Poly1305 as in RFC 8439, over any ChaCha20 variant: the block at the initial counter
 * gives the Poly1305 key, encryption starts at the next block, and the 16-byte tag follows the
 * ciphertext. There is no additional data.
 */
public class ChaCha20Poly1305Cipher extends ChaChaBase {
  private static final int TAG = 16;

  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    keyStream(initialCounter);
    return input -> {
      if (!forEncryption && input.length < TAG) {
        throw new CryptoException("The message is shorter than its tag.");
      }
      try {
        int length = forEncryption ? input.length : input.length - TAG;
        byte[] macKey = new byte[64];
        byte[] output = new byte[forEncryption ? length + TAG : length];
        SkippingStreamCipher engine = keyStream(initialCounter);
        engine.processBytes(macKey, 0, 64, macKey, 0);
        engine.processBytes(input, 0, length, output, 0);
        byte[] tag = tag(macKey, forEncryption ? output : input, length);
        if (forEncryption) {
          System.arraycopy(tag, 0, output, length, TAG);
        } else if (!Arrays.constantTimeAreEqual(TAG, tag, 0, input, length)) {
          throw new CryptoException("The tag does not match.");
        }
        return output;
      } catch (RuntimeException e) {
        throw new CryptoException(e.getMessage());
      }
    };
  }

  /** The Poly1305 tag over the ciphertext, its padding to 16 bytes and the two lengths. */
  private static byte[] tag(byte[] macKey, byte[] cipherText, int length) {
    Poly1305 mac = new Poly1305();
    mac.init(new KeyParameter(macKey, 0, 32));
    mac.update(cipherText, 0, length);
    mac.update(new byte[16], 0, (16 - length % 16) % 16);
    byte[] lengths = new byte[16];
    Pack.longToLittleEndian(length, lengths, 8);
    mac.update(lengths, 0, 16);
    byte[] tag = new byte[TAG];
    mac.doFinal(tag, 0);
    return tag;
  }
}
