package NorviRix;

import org.bouncycastle.crypto.SkippingStreamCipher;
import org.bouncycastle.crypto.engines.ChaCha7539Engine;
import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XChaCha20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * What ChaCha20Cipher and ChaCha20Poly1305Cipher share: the variant, the initial block counter,
 * the rounds and the key stream.
 */
abstract class ChaChaBase extends SymmetricAlgorithm {
  /** The variant codes of setVariant (ChaCha20Algorithm). */
  public static final int ORIGINAL = 0;
  public static final int IETF = 1;
  public static final int XCHACHA20 = 2;

  private int variant = IETF;
  protected long initialCounter;
  private int rounds = 20;

  /** Sets the block counter of the first 64-byte block (ChaChaInitialCounter). */
  public void setInitialCounter(long counter) {
    initialCounter = counter;
  }

  public void setVariant(int variant) {
    this.variant = variant;
  }

  @Override
  public void applyRounds(int rounds) {
    this.rounds = rounds;
  }

  /** A ChaCha engine set up with the key and nonce, at the start of the given block. */
  protected SkippingStreamCipher keyStream(long counter) {
    int count = rounds;
    Salsa20Engine engine;
    if (variant == ORIGINAL) {
      engine = new ChaChaEngine(count);
    } else if (variant == IETF) {
      engine = new ChaCha7539Engine() {
        {
          rounds = count;
        }
      };
    } else if (variant == XCHACHA20) {
      engine = new XChaCha20Engine() {
        {
          rounds = count;
        }
      };
    } else {
      throw new IllegalArgumentException("ChaCha20 variant " + variant + " is not supported.");
    }
    engine.init(true, new ParametersWithIV(new KeyParameter(key), nonce()));
    engine.seekTo(counter * 64);
    return engine;
  }
}
