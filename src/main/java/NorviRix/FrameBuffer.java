package NorviRix;

import java.nio.BufferUnderflowException;
import java.util.Arrays;

/**
 * Bytes of QUIC frames: writes append at the end and reads start at the front. Integers use the
 * QUIC variable-length encoding (RFC 9000, section 16): 1, 2, 4 or 8 bytes, big-endian, the top
 * two bits of the first byte giving the length.
 */
class FrameBuffer {
  /** The largest value a variable-length integer holds, 2^62 - 1. */
  static final long MAX_VAR_INT = (1L << 62) - 1;

  private byte[] data;
  private int count;
  private int position = 0;

  FrameBuffer() {
    this(new byte[0]);
  }

  /** A buffer whose bytes are to be read. */
  FrameBuffer(byte[] bytes) {
    this.data = bytes.clone();
    this.count = bytes.length;
  }

  /** Reads a variable-length integer. */
  long readVarInt() {
    if (position >= count) {
      throw new BufferUnderflowException();
    }
    int length = 1 << ((data[position] & 0xc0) >> 6);
    if (position + length > count) {
      throw new BufferUnderflowException();
    }
    long value = data[position++] & 0x3f;
    for (int k = 1; k < length; k++) {
      value = (value << 8) | (data[position++] & 0xff);
    }
    return value;
  }

  /** Writes a variable-length integer. */
  void writeVarInt(int value) {
    writeVarLong(value);
  }

  /** Writes a variable-length integer of up to 2^62 - 1. */
  void writeVarLong(long value) {
    if (value < 0 || value > MAX_VAR_INT) {
      throw new IllegalArgumentException("Value out of the variable-length integer range: " + value);
    }
    int prefix = value < (1 << 6) ? 0 : value < (1 << 14) ? 1 : value < (1L << 30) ? 2 : 3;
    int length = 1 << prefix;
    if (count + length > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, count + length));
    }
    for (int k = length - 1; k >= 0; k--) {
      data[count + k] = (byte) value;
      value >>>= 8;
    }
    data[count] |= (byte) (prefix << 6);
    count += length;
  }

  /** The bytes written and not yet read. */
  byte[] toByteArray() {
    return Arrays.copyOfRange(data, position, count);
  }
}
