package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;

/**
 * AES: a 128-bit block and a 128, 192 or 256-bit key.
 */
public class AesCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return AESEngine.newInstance();
  }
}
