package NorviRix;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads the whole text of a source, with the source's data format.
 */
class SourceReader {
  private final Reader in;
  private final int format;

  SourceReader(Reader in, int format) {
    this.in = in;
    this.format = format;
  }

  /** Reads the text to its end. */
  String getText() throws IOException {
    StringBuilder text = new StringBuilder();
    char[] chunk = new char[4096];
    int n;
    while ((n = in.read(chunk)) != -1) {
      text.append(chunk, 0, n);
    }
    return text.toString();
  }

  int getFormat() {
    return format;
  }
}
