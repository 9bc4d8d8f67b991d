package NorviRix;

/**
 * A target that takes written bytes.
 */
interface ByteTarget {
  /** Writes len bytes of buffer from offset. */
  void a(byte[] buffer, int offset, int len);
}
