package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.RijndaelEngine;

/**
 * Rijndael: a 128 (the default), 160, 192, 224 or 256-bit block and a 128 to 256-bit key.
 */
public class RijndaelCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new RijndaelEngine(blockSize > 0 ? blockSize : 128);
  }
}
