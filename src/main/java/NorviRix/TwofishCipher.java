package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.TwofishEngine;

/**
 * Twofish: a 128-bit block and a 128, 192 or 256-bit key.
 */
public class TwofishCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new TwofishEngine();
  }
}
