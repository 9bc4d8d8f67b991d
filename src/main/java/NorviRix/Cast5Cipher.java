package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * CAST5 (CAST-128): a 64-bit block and a 40 to 128-bit key.
 */
public class Cast5Cipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new CAST5Engine();
  }
}
