package NorviRix;

import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Salsa20 (an 8-byte nonce, a 128 or 256-bit key) or XSalsa20 (a 24-byte nonce, a 256-bit key),
 * with 20 rounds unless set otherwise.
 */
public class Salsa20Cipher extends SymmetricAlgorithm {
  /** The variant codes of setVariant (Salsa20Algorithm). */
  public static final int SALSA20 = 0;
  public static final int XSALSA20 = 1;

  private int variant = SALSA20;
  private int rounds = 20;

  public void setVariant(int variant) {
    this.variant = variant;
  }

  /** Sets the number of rounds (SalsaRounds), an even number. */
  public void setRounds(int rounds) {
    this.rounds = rounds;
  }

  @Override
  public void applyRounds(int rounds) {
    setRounds(rounds);
  }

  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    int count = rounds;
    return streamTransform(() -> {
      Salsa20Engine engine;
      if (variant == SALSA20) {
        engine = new Salsa20Engine(count);
      } else if (variant == XSALSA20) {
        engine = new XSalsa20Engine() {
          {
            rounds = count;
          }
        };
      } else {
        throw new IllegalArgumentException("Salsa20 variant " + variant + " is not supported.");
      }
      engine.init(forEncryption, new ParametersWithIV(new KeyParameter(key), nonce()));
      return engine;
    });
  }
}
