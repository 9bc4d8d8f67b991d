package NorviRix;

/**
 * Options of a content transform: the charset of the result and the length to report.
 */
class TransformOptions {
  private final String charset;
  private final long length;

  TransformOptions(String charset, long length) {
    this.charset = charset;
    this.length = length;
  }

  String getCharset() {
    return charset;
  }

  long getLength() {
    return length;
  }
}
