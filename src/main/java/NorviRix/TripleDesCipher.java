package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * Triple DES: a 64-bit block and a 128 or 192-bit key.
 */
public class TripleDesCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new DESedeEngine();
  }
}
