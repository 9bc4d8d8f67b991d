package NorviRix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream of a task; read errors become jma 305.
 */
class rsa {
  private final InputStream in;

  rsa(InputStream in) {
    this.in = in;
  }

  /** Reads up to len bytes into b at off; returns the count, -1 at the end. */
  int read(byte[] b, int off, int len) throws jma {
    try {
      return in.read(b, off, len);
    } catch (IOException e) {
      throw new jma(305, "Could not read file.");
    }
  }
}
