package NorviRix;

/**
 * BER reader over a byte array from an offset. Reading past the end throws CodedError and leaves the
 * position where it was, so a caller can retry once more data has arrived.
 */
class ByteReader {
  private final BerCore c;

  public ByteReader(byte[] data, int offset) {
    c = new BerCore(data, offset);
  }

  /** Consumes the identifier octets of the next element. */
  public int readTag() {
    return c.readTag();
  }

  /** Consumes the length octets; -1 for the indefinite form. */
  public long readLength() {
    return c.readLength();
  }

  /** True when the next two bytes are an end-of-contents marker; not consumed. */
  public boolean atEndOfContents() {
    return c.atEndOfContents();
  }

  public int getPosition() {
    return c.pos;
  }

  /** Reads one whole element and returns its content (BER pieces joined). */
  public byte[] readOctets() {
    return c.contents(-1);
  }

  /** Enters the element with the given identifier octet. */
  public void enter(int tag) {
    c.enter(tag);
  }

  /** Reads a character string. */
  public String readString() {
    return c.string();
  }

  /** Reads an OCTET STRING. */
  public byte[] readBytes() {
    return c.contents(0x04);
  }

  /** Leaves the entered element, skipping what is left of it. */
  public void leave() {
    c.leave();
  }
}
