package NorviRix;

/**
 * A target that takes written bytes.
 */
interface ByteTarget {
  /** Writes len bytes of buffer from offset. */
  void writeBytes(byte[] buffer, int offset, int len);
}
