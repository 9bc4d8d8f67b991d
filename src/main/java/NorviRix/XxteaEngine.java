/*
 * Runs the XXTEA block transform behind the BlockCipher interface. The constructor fixes the word
 * count, init loads the four key words and the direction, and processBlock reads the block as
 * little-endian words, runs every round in place and writes the words back the same way. init must
 * run before processBlock, and nothing carries over from one block to the next.
 */
package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * XXTEA (Corrected Block TEA), which BouncyCastle lacks: a block of two or more 32-bit words
 * (64 bits by default) and a 128-bit key, with words read little-endian.
 */
class XxteaEngine implements BlockCipher {
  private static final int DELTA = 0x9E3779B9;

  private final int words;
  private final int[] k = new int[4];
  private boolean forEncryption;

  /** @param blockBytes The block size in bytes: a multiple of 4, at least 8. */
  XxteaEngine(int blockBytes) {
    // Only whole 32-bit words are accepted, and at least two of them, so a 12-byte block becomes
    // three words.
    if (blockBytes < 8 || blockBytes % 4 != 0) {
      throw new IllegalArgumentException("Block size " + blockBytes * 8 + " is not supported.");
    }
    words = blockBytes / 4;
  }

  @Override
  public void init(boolean forEncryption, CipherParameters params) {
    byte[] key = ((KeyParameter) params).getKey();
    if (key.length != 16) {
      throw new IllegalArgumentException("The key must be 128 bits.");
    }
    for (int i = 0; i < 4; i++) {
      k[i] = word(key, i * 4);
    }
    this.forEncryption = forEncryption;
  }

  @Override
  public String getAlgorithmName() {
    return "XXTEA";
  }

  @Override
  public int getBlockSize() {
    return words * 4;
  }

  @Override
  public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
    int n = words;
    int[] v = new int[n];
    for (int i = 0; i < n; i++) {
      v[i] = word(in, inOff + i * 4);
    }
    // Longer blocks get fewer rounds: two words give 6 + 52/2 = 32 rounds, and 53 or more words
    // reach the minimum of 6.
    int rounds = 6 + 52 / n;
    if (forEncryption) {
      int sum = 0;
      // z holds the word updated just before, so word 0 first mixes with the last word of the
      // block.
      int z = v[n - 1];
      while (rounds-- > 0) {
        sum += DELTA;
        int e = (sum >>> 2) & 3;
        for (int p = 0; p < n; p++) {
          int y = v[(p + 1) % n];
          z = v[p] += mx(sum, y, z, p, e);
        }
      }
    } else {
      // Decryption starts from the sum that encryption ended with. Int overflow wraps the same way
      // in both directions, so 32 rounds start at 32 * DELTA mod 2^32.
      int sum = rounds * DELTA;
      int y = v[0];
      while (rounds-- > 0) {
        int e = (sum >>> 2) & 3;
        for (int p = n - 1; p >= 0; p--) {
          int z = v[(p + n - 1) % n];
          // Words are walked backwards, undoing each addition. Here y is the word restored just
          // before, which is the next word in encryption order.
          y = v[p] -= mx(sum, y, z, p, e);
        }
        sum -= DELTA;
      }
    }
    for (int i = 0; i < n; i++) {
      int off = outOff + i * 4;
      out[off] = (byte) v[i];
      out[off + 1] = (byte) (v[i] >>> 8);
      out[off + 2] = (byte) (v[i] >>> 16);
      out[off + 3] = (byte) (v[i] >>> 24);
    }
    return n * 4;
  }

  /**
   * There is nothing to clear here, because only init replaces the key and the direction.
   */
  @Override
  public void reset() {
  }

  private int mx(int sum, int y, int z, int p, int e) {
    return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
  }

  /**
   * The four bytes are read little-endian. The top byte needs no mask because its sign-extended
   * bits shift out.
   */
  private static int word(byte[] b, int off) {
    return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16)
        | (b[off + 3] << 24);
  }
}
