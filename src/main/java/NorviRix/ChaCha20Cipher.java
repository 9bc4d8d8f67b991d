package NorviRix;

import org.bouncycastle.crypto.SkippingStreamCipher;
import org.bouncycastle.crypto.engines.ChaCha7539Engine;
import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XChaCha20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * ChaCha20 in one of three variants: the original (an 8-byte nonce, a 128 or 256-bit key), IETF
 * RFC 8439 (a 12-byte nonce, a 256-bit key; the default) or XChaCha20 (a 24-byte nonce, a 256-bit
 * key). It has 20 rounds unless set otherwise, and starts at block counter 0 unless set otherwise.
 */
public class ChaCha20Cipher extends SymmetricAlgorithm {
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

  @Override
  protected CipherTransform createTransform(boolean forEncryption) {
    return streamTransform(() -> keyStream(initialCounter));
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
