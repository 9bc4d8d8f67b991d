package NorviRix;

/**
 * A target that takes written bytes.
 */
interface vgc {
  /** Writes len bytes of buffer from offset. */
  void a(byte[] buffer, int offset, int len);
}
