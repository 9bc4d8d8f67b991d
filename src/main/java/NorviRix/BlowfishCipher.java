package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.BlowfishEngine;

/**
 * Blowfish: a 64-bit block and a 32 to 448-bit key.
 */
public class BlowfishCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new BlowfishEngine();
  }
}
