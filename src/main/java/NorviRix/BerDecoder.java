package NorviRix;

/**
 * BER decoder whose readTag peeks: the element readers that follow read the whole element.
 */
class BerDecoder {
  private final BerCore core;

  public BerDecoder(byte[] data, int offset) {
    core = new BerCore(data, offset);
  }

  /** Identifier octet of the next element, not consumed. */
  public int readTag() {
    return core.peekTag();
  }

  /** Reads one whole element and returns its content. */
  public byte[] readOctets() {
    return core.contents(-1);
  }
}
