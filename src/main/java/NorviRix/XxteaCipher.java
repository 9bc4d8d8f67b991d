package NorviRix;

import org.bouncycastle.crypto.BlockCipher;

/**
 * XXTEA (Corrected Block TEA): a 128-bit key and a block of 64 bits unless set otherwise (any
 * multiple of 32 bits from 64).
 */
public class XxteaCipher extends SymmetricAlgorithm {
  @Override
  protected BlockCipher createEngine() {
    return new XxteaEngine(blockSize > 0 ? blockSize / 8 : 8);
  }
}
