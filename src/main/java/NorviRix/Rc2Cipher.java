package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.params.RC2Parameters;

/**
 * RC2: a 64-bit block. The key length sets the effective key bits, which are otherwise the bits
 * of the key.
 */
public class Rc2Cipher extends SymmetricAlgorithm {
  private int effectiveBits;

  @Override
  public void setKeyLength(int bits) {
    effectiveBits = bits;
  }

  @Override
  protected BlockCipher createEngine() {
    return new RC2Engine();
  }

  @Override
  protected CipherParameters keyParameters() {
    return new RC2Parameters(key, effectiveBits > 0 ? effectiveBits : key.length * 8);
  }
}
