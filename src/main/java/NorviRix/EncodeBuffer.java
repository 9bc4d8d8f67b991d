package NorviRix;

import java.nio.ByteBuffer;

/**
 * Work buffer that the encoder reuses from one call to the next; it grows as needed.
 */
class EncodeBuffer {
  ByteBuffer bytes = ByteBuffer.allocate(1024);
}
