package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.XTEAEngine;

/**
 * XTEA, a 64-bit block and a 128-bit key, with 32 cycles unless set otherwise; or, as the
 * XXTEA variant, Corrected Block TEA.
 */
public class XteaCipher extends SymmetricAlgorithm {
  /** The variant codes of setVariant (XTEAAlgorithm). */
  public static final int XTEA = 0;
  public static final int XXTEA = 1;

  private int rounds = 32;
  private int variant = XTEA;

  /** Sets the number of cycles of XTEA (TeaRounds). */
  public void setRounds(int rounds) {
    this.rounds = rounds;
  }

  public void setVariant(int variant) {
    this.variant = variant;
  }

  @Override
  public void applyRounds(int rounds) {
    setRounds(rounds);
  }

  @Override
  protected BlockCipher createEngine() {
    if (variant == XXTEA) {
      return new XxteaEngine(blockSize > 0 ? blockSize / 8 : 8);
    }
    if (variant != XTEA) {
      throw new IllegalArgumentException("XTEA variant " + variant + " is not supported.");
    }
    return rounds == 32 ? new XTEAEngine() : new TeaRoundsEngine(true, rounds);
  }
}
