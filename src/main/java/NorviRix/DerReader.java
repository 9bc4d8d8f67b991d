package NorviRix;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * DER reader: a cursor over the encoded bytes. Entering an element moves the cursor to its content;
 * leaving it moves the cursor past its end. Reading past the data throws CodedError.
 */
class DerReader {
  private final BerCore c;
  private int mark;

  public DerReader(byte[] data, int offset) {
    c = new BerCore(data, offset);
    mark = offset;
  }

  /** Enters a SEQUENCE. */
  public void k() {
    c.enter(0x30);
  }

  /** Leaves the innermost entered element. */
  public void l() {
    c.leave();
  }

  /** Enters an element whose identifier octet is expectedTag. */
  public void a(int expectedTag) {
    c.enter(expectedTag);
  }

  /** Leaves the innermost entered element. */
  public void j() {
    c.leave();
  }

  /** True while the current element has content left. */
  public boolean o() {
    return c.hasMore();
  }

  /** Reads an OCTET STRING. */
  public byte[] q() {
    return c.contents(0x04);
  }

  /** Reads any character string. */
  public String H() {
    return c.string();
  }

  /** Reads an INTEGER. */
  public int r() {
    return c.integer();
  }

  /** Reads an OBJECT IDENTIFIER as a dotted string. */
  public String w() {
    return c.oid();
  }

  /** Marks the current position as the start of a value (see e()). */
  public void d() {
    mark = c.pos;
  }

  /** Identifier octet of the next element, not consumed. */
  public int f() {
    return c.peekTag();
  }

  /** Reads a UTF8String. */
  public String C() {
    return new String(c.contents(-1), StandardCharsets.UTF_8);
  }

  /** Reads any primitive element, its content as ISO-8859-1. */
  public String A() {
    return new String(c.contents(-1), StandardCharsets.ISO_8859_1);
  }

  /** Reads an IA5String. */
  public String y() {
    return new String(c.contents(-1), StandardCharsets.US_ASCII);
  }

  /** Reads a TeletexString (as ISO-8859-1). */
  public String z() {
    return new String(c.contents(-1), StandardCharsets.ISO_8859_1);
  }

  /** Reads a BMPString. */
  public String D() {
    return new String(c.contents(-1), StandardCharsets.UTF_16BE);
  }

  /** The encoded bytes from the d() mark to the cursor. */
  public byte[] e() {
    return Arrays.copyOfRange(c.data, mark, c.pos);
  }
}
