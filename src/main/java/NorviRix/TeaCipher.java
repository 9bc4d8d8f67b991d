package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.TEAEngine;

/**
 * TEA: a 64-bit block and a 128-bit key, with 32 cycles unless set otherwise.
 */
public class TeaCipher extends SymmetricAlgorithm {
  private int rounds = 32;

  /** Sets the number of cycles (TeaRounds). */
  public void setRounds(int rounds) {
    this.rounds = rounds;
  }

  @Override
  public void applyRounds(int rounds) {
    setRounds(rounds);
  }

  @Override
  protected BlockCipher createEngine() {
    return rounds == 32 ? new TEAEngine() : new TeaRoundsEngine(false, rounds);
  }
}
