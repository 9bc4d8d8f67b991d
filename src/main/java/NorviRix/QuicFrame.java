package NorviRix;

/**
 * Base of the QUIC frames (RFC 9000, section 19).
 */
abstract class QuicFrame {
  /** The frame type written ahead of the frame's fields. */
  protected int frameType;

  /** Reads the frame's fields; the type has already been read. */
  public abstract void readFrom(FrameBuffer i);

  /** Writes the frame type, then the frame's fields. */
  public abstract void writeTo(FrameBuffer o);
}
