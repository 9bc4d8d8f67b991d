/*
 * TEA or XTEA as a BouncyCastle BlockCipher with a chosen cycle count. init must run before
 * processBlock, since it fills the four key words in k and sets the direction. processBlock reads
 * the block as two big-endian words, runs the cycles forward or backward over them, and writes
 * them back in the same byte order.
 */
package NorviRix;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * TEA or XTEA with any number of cycles (BouncyCastle's engines have 32 only): a 64-bit block
 * and a 128-bit key, both read big-endian as BouncyCastle's engines read them.
 */
class TeaRoundsEngine implements BlockCipher {
  private static final int DELTA = 0x9E3779B9;

  private final boolean xtea;
  private final int rounds;
  private final int[] k = new int[4];
  private boolean forEncryption;

  TeaRoundsEngine(boolean xtea, int rounds) {
    // With zero cycles the loops would not run and each block would come out unchanged.
    if (rounds <= 0) {
      throw new IllegalArgumentException("The number of rounds must be positive.");
    }
    this.xtea = xtea;
    this.rounds = rounds;
  }

  @Override
  public void init(boolean forEncryption, CipherParameters params) {
    // A parameter other than a KeyParameter fails here with a ClassCastException.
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
    return xtea ? "XTEA" : "TEA";
  }

  @Override
  public int getBlockSize() {
    return 8;
  }

  @Override
  public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
    int v0 = word(in, inOff);
    int v1 = word(in, inOff + 4);
    if (forEncryption) {
      // Encryption starts the sum at zero and adds DELTA each cycle, so decryption must start from
      // the sum the last cycle reached and walk back.
      int sum = 0;
      for (int i = 0; i < rounds; i++) {
        if (xtea) {
          // XTEA adds DELTA between its two half-steps, so v1's key index, taken from bits 11 and
          // 12 of the sum, uses the updated sum.
          v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
          sum += DELTA;
          v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
        } else {
          // Plain TEA adds DELTA before both half-steps and uses all four key words in fixed
          // places.
          sum += DELTA;
          v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
          v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
        }
      }
    } else {
      // The product wraps modulo 2^32 exactly as the repeated int additions in encryption do, so
      // it equals their final sum for any cycle count.
      int sum = DELTA * rounds;
      for (int i = 0; i < rounds; i++) {
        if (xtea) {
          // Undoes the half-steps in reverse order, so v1, which was changed last, is restored
          // first with the same sum.
          v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
          sum -= DELTA;
          v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
        } else {
          v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
          v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
          // TEA lowers the sum after both half-steps, mirroring the addition before them in
          // encryption.
          sum -= DELTA;
        }
      }
    }
    put(v0, out, outOff);
    put(v1, out, outOff + 4);
    return 8;
  }

  /**
   * processBlock keeps no state between blocks beyond the key, so there is nothing to clear.
   */
  @Override
  public void reset() {
  }

  private static int word(byte[] b, int off) {
    // The top byte needs no mask because shifting it by 24 drops its sign extension; the others
    // are masked so a byte such as 0x80 adds 128, not -128 spread over all bits.
    return (b[off] << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8)
        | (b[off + 3] & 0xff);
  }

  private static void put(int v, byte[] b, int off) {
    b[off] = (byte) (v >>> 24);
    b[off + 1] = (byte) (v >>> 16);
    b[off + 2] = (byte) (v >>> 8);
    b[off + 3] = (byte) v;
  }
}
