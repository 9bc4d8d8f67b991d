package NorviRix;

/**
 * A channel: its charset, whether its encoding is strict, and its writer.
 */
class EncodingChannel {
  private final String charset;
  private final boolean strict;
  private final ByteTarget writer;

  EncodingChannel(String charset, boolean strict, ByteTarget writer) {
    this.charset = charset;
    this.strict = strict;
    this.writer = writer;
  }

  /** The channel's charset name. */
  String charset() {
    return charset;
  }

  /** True when characters the charset cannot hold are errors rather than replaced. */
  boolean isStrict() {
    return strict;
  }

  /** The channel's writer. */
  ByteTarget writer() {
    return writer;
  }
}
