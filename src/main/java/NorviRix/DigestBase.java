package NorviRix;

import java.util.Arrays;
import org.bouncycastle.crypto.digests.SHA3Digest;

/**
 * A SHA-3 (Keccak sponge) digest. A subclass sets outputBits and blockBytes (the rate of the
 * sponge, in bytes) and then calls reset.
 */
public abstract class DigestBase {
  protected int outputBits;
  protected int blockBytes;
  private SHA3Digest sponge;

  /**
   * Starts a new message with an empty sponge. Its capacity is what the rate leaves of the
   * 1600-bit state, and SHA-3 takes half of it as its length.
   */
  public void reset() {
    sponge = new SHA3Digest((1600 - blockBytes * 8) / 2);
  }

  /** Adds bytes to the message. */
  public void update(byte[] input, int offset, int length) {
    sponge.update(input, offset, length);
  }

  /** Finishes the message and returns its outputBits / 8 byte digest; the digest is then reset. */
  public byte[] digest() {
    byte[] output = new byte[sponge.getDigestSize()];
    sponge.doFinal(output, 0);
    reset();
    return Arrays.copyOf(output, outputBits / 8);
  }

  /** Copies the sizes and the running state into the target. */
  protected void copyStateTo(DigestBase target) {
    target.outputBits = outputBits;
    target.blockBytes = blockBytes;
    target.sponge = new SHA3Digest(sponge);
  }
}
