package NorviRix;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes written to it in memory.
 */
class ByteSink {
  private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

  public void write(byte[] b, int off, int len) {
    buf.write(b, off, len);
  }

  /** The bytes written so far. */
  public byte[] toByteArray() {
    return buf.toByteArray();
  }
}
