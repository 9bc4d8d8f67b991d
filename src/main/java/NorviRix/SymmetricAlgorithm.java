package NorviRix;

import java.util.Arrays;
import java.util.function.Supplier;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.modes.AEADCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The base of the ciphers. It holds the key, IV and settings, and makes the transforms.
 * A block cipher runs in CBC mode with PKCS7 padding, or in CFB mode without padding once a
 * feedback size is set; with no IV set, its IV is all zero bytes.
 */
public abstract class SymmetricAlgorithm implements KeyedAlgorithm {
  protected byte[] key = new byte[0];
  protected byte[] iv;
  /** The block size in bits; 0 keeps the cipher's own. */
  protected int blockSize;
  /** The CFB feedback size in bits; 0 keeps CBC mode. */
  protected int feedbackSize;

  @Override
  public void setKey(byte[] key) {
    this.key = key.clone();
  }

  @Override
  public void setIv(byte[] iv) {
    this.iv = iv.clone();
  }

  /** Sets the block size in bits. A cipher whose block can not take that size fails later. */
  public void setBlockSize(int bits) {
    blockSize = bits;
  }

  /** Sets the feedback size in bits, which puts a block cipher in CFB mode. */
  public void setFeedbackSize(int bits) {
    feedbackSize = bits;
  }

  /**
   * Sets the key length in bits. It is applied after setKey and keeps the key, which must have
   * that length.
   */
  public void setKeyLength(int bits) throws CryptoException {
    if (bits != key.length * 8) {
      throw new CryptoException("The key has " + key.length * 8 + " bits, not " + bits + ".");
    }
  }

  /** Sets the number of rounds; a cipher with a fixed number of rounds ignores it. */
  public void applyRounds(int rounds) {
  }

  public CipherTransform createEncryptor() throws CryptoException {
    return create(true);
  }

  public CipherTransform createDecryptor() throws CryptoException {
    return create(false);
  }

  private CipherTransform create(boolean forEncryption) throws CryptoException {
    try {
      return createTransform(forEncryption);
    } catch (RuntimeException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * Makes the transform. This one runs the block cipher of createEngine; stream and AEAD ciphers
   * override it. Bad keys, IVs and settings throw IllegalArgumentException here.
   */
  protected CipherTransform createTransform(boolean forEncryption) {
    return blockTransform(() -> {
      BlockCipher engine = createEngine();
      if (blockSize > 0 && blockSize != engine.getBlockSize() * 8) {
        throw new IllegalArgumentException("Block size " + blockSize + " is not supported.");
      }
      BufferedBlockCipher buffered = feedbackSize > 0
          ? new DefaultBufferedBlockCipher(CFBBlockCipher.newInstance(engine, feedbackSize))
          : new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(engine), new PKCS7Padding());
      byte[] vector = iv != null ? iv : new byte[engine.getBlockSize()];
      buffered.init(forEncryption, new ParametersWithIV(keyParameters(), vector));
      return buffered;
    });
  }

  /** The block cipher engine, for the block ciphers. */
  protected BlockCipher createEngine() {
    throw new IllegalStateException(getClass().getSimpleName() + " is not a block cipher.");
  }

  /** The key as the engine takes it. */
  protected CipherParameters keyParameters() {
    return new KeyParameter(key);
  }

  /** The IV, which this cipher can not do without. */
  protected byte[] nonce() {
    if (iv == null) {
      throw new IllegalArgumentException(getClass().getSimpleName() + " needs an IV.");
    }
    return iv;
  }

  /** A transform that sets up a fresh block cipher for each message, the first one at once. */
  protected static CipherTransform blockTransform(Supplier<BufferedBlockCipher> setup) {
    setup.get();
    return input -> {
      try {
        BufferedBlockCipher engine = setup.get();
        byte[] output = new byte[engine.getOutputSize(input.length)];
        int length = engine.processBytes(input, 0, input.length, output, 0);
        length += engine.doFinal(output, length);
        return Arrays.copyOf(output, length);
      } catch (InvalidCipherTextException | RuntimeException e) {
        throw new CryptoException(e.getMessage());
      }
    };
  }

  /** A transform that sets up a fresh AEAD cipher for each message, the first one at once. */
  protected static CipherTransform aeadTransform(Supplier<AEADCipher> setup) {
    setup.get();
    return input -> {
      try {
        AEADCipher engine = setup.get();
        byte[] output = new byte[engine.getOutputSize(input.length)];
        int length = engine.processBytes(input, 0, input.length, output, 0);
        length += engine.doFinal(output, length);
        return Arrays.copyOf(output, length);
      } catch (InvalidCipherTextException | RuntimeException e) {
        throw new CryptoException(e.getMessage());
      }
    };
  }

  /** A transform that sets up a fresh stream cipher for each message, the first one at once. */
  protected static CipherTransform streamTransform(Supplier<StreamCipher> setup) {
    setup.get();
    return input -> {
      try {
        byte[] output = new byte[input.length];
        setup.get().processBytes(input, 0, input.length, output, 0);
        return output;
      } catch (RuntimeException e) {
        throw new CryptoException(e.getMessage());
      }
    };
  }
}
