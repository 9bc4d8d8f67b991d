package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.IDEAEngine;

/**
 * IDEA: a 64-bit block and a 128-bit key.
 */
public class IdeaCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new IDEAEngine();
  }
}
