package NorviRix;

/**
 * BER decoder whose readTag peeks: the element readers that follow read the whole element.
 */
class BerDecoder {
  private final BerCore c;

  public BerDecoder(byte[] data, int offset) {
    c = new BerCore(data, offset);
  }

  /** Identifier octet of the next element, not consumed. */
  public int readTag() {
    return c.peekTag();
  }

  /** Reads one whole element and returns its content. */
  public byte[] readOctets() {
    return c.contents(-1);
  }
}
