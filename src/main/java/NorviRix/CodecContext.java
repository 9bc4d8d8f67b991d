package NorviRix;

/**
 * Context of a codec call: the buffer being processed, in and out, and the direction.
 */
public class CodecContext {
  private byte[] buffer;
  private final boolean sending;

  /**
   * @param buffer The data to process.
   * @param sending True before a write (encode), false after a read (decode).
   */
  public CodecContext(byte[] buffer, boolean sending) {
    this.buffer = buffer;
    this.sending = sending;
  }

  public byte[] getBuffer() {
    return buffer;
  }

  /** Replaces the buffer with the processed data. */
  public void setBuffer(byte[] buffer) {
    this.buffer = buffer;
  }

  public boolean isSending() {
    return sending;
  }
}
