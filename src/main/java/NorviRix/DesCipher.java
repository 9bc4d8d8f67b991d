package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES: a 64-bit block and a 64-bit key.
 */
public class DesCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new DESEngine();
  }
}
