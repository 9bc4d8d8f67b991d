package NorviRix;

/**
 * BER reader over a byte array from an offset. Reading past the end throws CodedError and leaves the
 * position where it was, so a caller can retry once more data has arrived.
 */
class ByteReader {
  private final BerCore core;

  public ByteReader(byte[] data, int offset) {
    core = new BerCore(data, offset);
  }

  /** Consumes the identifier octets of the next element. */
  public int readTag() {
    return core.readTag();
  }

  /** Consumes the length octets; -1 for the indefinite form. */
  public long readLength() {
    return core.readLength();
  }

  /** True when the next two bytes are an end-of-contents marker; not consumed. */
  public boolean atEndOfContents() {
    return core.atEndOfContents();
  }

  public int getPosition() {
    return core.pos;
  }

  /** Reads one whole element and returns its content (BER pieces joined). */
  public byte[] readOctets() {
    return core.contents(-1);
  }

  /** Enters the element with the given identifier octet. */
  public void enter(int tag) {
    core.enter(tag);
  }

  /** Reads a character string. */
  public String readString() {
    return core.string();
  }

  /** Reads an OCTET STRING. */
  public byte[] readBytes() {
    return core.contents(0x04);
  }

  /** Leaves the entered element, skipping what is left of it. */
  public void leave() {
    core.leave();
  }
}
