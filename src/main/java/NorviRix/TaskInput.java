package NorviRix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream of a task; read errors become CodedError 305.
 */
class TaskInput {
  private final InputStream in;

  TaskInput(InputStream in) {
    this.in = in;
  }

  /** Reads up to len bytes into b at off; returns the count, -1 at the end. */
  int read(byte[] b, int off, int len) throws CodedError {
    try {
      return in.read(b, off, len);
    } catch (IOException e) {
      throw new CodedError(305, "Could not read file.");
    }
  }
}
