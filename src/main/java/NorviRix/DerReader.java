package NorviRix;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * DER reader: a cursor over the encoded bytes. Entering an element moves the cursor to its content;
 * leaving it moves the cursor past its end. Reading past the data throws CodedError.
 */
class DerReader {
  private final BerCore core;
  private int mark;

  public DerReader(byte[] data, int offset) {
    core = new BerCore(data, offset);
    mark = offset;
  }

  /** Enters a SEQUENCE. */
  public void enterSequence() {
    core.enter(0x30);
  }

  /** Leaves the innermost entered element. */
  public void leaveSequence() {
    core.leave();
  }

  /** Enters an element whose identifier octet is expectedTag. */
  public void enter(int expectedTag) {
    core.enter(expectedTag);
  }

  /** Leaves the innermost entered element. */
  public void leave() {
    core.leave();
  }

  /** True while the current element has content left. */
  public boolean hasMore() {
    return core.hasMore();
  }

  /** Reads an OCTET STRING. */
  public byte[] readOctetString() {
    return core.contents(0x04);
  }

  /** Reads any character string. */
  public String readString() {
    return core.string();
  }

  /** Reads an INTEGER. */
  public int readInteger() {
    return core.integer();
  }

  /** Reads an OBJECT IDENTIFIER as a dotted string. */
  public String readOid() {
    return core.oid();
  }

  /** Marks the current position as the start of a value (see markedBytes()). */
  public void markStart() {
    mark = core.pos;
  }

  /** Identifier octet of the next element, not consumed. */
  public int peekTag() {
    return core.peekTag();
  }

  /** Reads a UTF8String. */
  public String readUtf8String() {
    return new String(core.contents(-1), StandardCharsets.UTF_8);
  }

  /** Reads any primitive element, its content as ISO-8859-1. */
  public String readPrimitive() {
    return new String(core.contents(-1), StandardCharsets.ISO_8859_1);
  }

  /** Reads an IA5String. */
  public String readIa5String() {
    return new String(core.contents(-1), StandardCharsets.US_ASCII);
  }

  /** Reads a TeletexString (as ISO-8859-1). */
  public String readTeletexString() {
    return new String(core.contents(-1), StandardCharsets.ISO_8859_1);
  }

  /** Reads a BMPString. */
  public String readBmpString() {
    return new String(core.contents(-1), StandardCharsets.UTF_16BE);
  }

  /** The encoded bytes from the markStart() mark to the cursor. */
  public byte[] markedBytes() {
    return Arrays.copyOfRange(core.data, mark, core.pos);
  }
}
