package NorviRix;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of a task and of a channel; write errors become CodedError 306.
 */
class TaskOutput implements ByteTarget {
  private final OutputStream out;

  TaskOutput(OutputStream out) {
    this.out = out;
  }

  /** Writes len bytes of b from off. */
  void write(byte[] b, int off, int len) throws CodedError {
    try {
      out.write(b, off, len);
    } catch (IOException e) {
      throw new CodedError(306, "Could not write file.");
    }
  }

  @Override
  public void writeBytes(byte[] buffer, int offset, int len) {
    write(buffer, offset, len);
  }
}
