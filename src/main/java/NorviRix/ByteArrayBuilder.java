package NorviRix;

import java.util.Arrays;

/**
 * A growable byte buffer.
 */
class ByteArrayBuilder {
  private byte[] data = new byte[256];
  private int count = 0;

  /**
   * Returns the first index i with from <= i and i + needle.length <= to at which needle occurs
   * in hay, or -1 when there is none (also when from > to).
   */
  static int indexOf(byte[] hay, byte[] needle, int from, int to) {
    int last = Math.min(to, hay.length) - needle.length;
    outer:
    for (int i = Math.max(from, 0); i <= last; i++) {
      for (int j = 0; j < needle.length; j++) {
        if (hay[i + j] != needle[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  /** Appends len bytes of b from off. */
  void append(byte[] b, int off, int len) {
    if (count + len > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, count + len));
    }
    System.arraycopy(b, off, data, count, len);
    count += len;
  }

  /** Returns a copy of the bytes appended so far. */
  byte[] toByteArray() {
    return Arrays.copyOf(data, count);
  }
}
