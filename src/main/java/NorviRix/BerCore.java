package NorviRix;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The BER decoding core shared by the readers DerReader, ByteReader, AsnReader and BerDecoder: a cursor
 * over a byte array with a stack of entered elements. Definite and indefinite lengths are read; a
 * read that runs past the end of the data or of the entered element throws CodedError without moving the
 * cursor.
 */
final class BerCore {
  static final int TRUNCATED = 440;
  static final int BAD_TAG = 441;
  static final int BAD_LENGTH = 442;

  final byte[] data;
  int pos;
  /** For each entered element: {end of its content, end of the element}. */
  private final ArrayDeque<int[]> open = new ArrayDeque<>();

  BerCore(byte[] data, int offset) {
    this.data = data;
    this.pos = offset;
  }

  /** End of the content of the innermost entered element, or of the data. */
  int limit() {
    return open.isEmpty() ? data.length : open.peek()[0];
  }

  boolean hasMore() {
    return pos < limit();
  }

  /** True when the next two bytes are present and both 0 (end of contents); never throws. */
  boolean atEndOfContents() {
    return pos + 1 < data.length && data[pos] == 0 && data[pos + 1] == 0;
  }

  private int at(int p) {
    if (p >= data.length)
      throw new CodedError(TRUNCATED, "BER: data ends at offset " + data.length + ", needed offset " + p);
    return data[p] & 0xFF;
  }

  /** Identifier octet of the next element, not consumed. */
  int peekTag() {
    if (pos >= limit())
      throw new CodedError(TRUNCATED, "BER: no element left at offset " + pos);
    return at(pos);
  }

  /** Offset just past the identifier octets at p (high tag numbers take more octets). */
  private int afterTag(int p) {
    if ((at(p) & 0x1F) != 0x1F)
      return p + 1;
    do
      p++;
    while ((at(p) & 0x80) != 0);
    return p + 1;
  }

  /** Reads the length octets at p: {length or -1 for indefinite, offset after them}. */
  private long[] length(int p) {
    int b = at(p);
    if (b < 0x80)
      return new long[] {b, p + 1};
    if (b == 0x80)
      return new long[] {-1, p + 1};
    int n = b & 0x7F;
    if (n > 4)
      throw new CodedError(BAD_LENGTH, "BER: length of " + n + " octets at offset " + p);
    long len = 0;
    for (int i = 1; i <= n; i++)
      len = (len << 8) | at(p + i);
    if (len > Integer.MAX_VALUE)
      throw new CodedError(BAD_LENGTH, "BER: length " + len + " at offset " + p);
    return new long[] {len, p + 1 + n};
  }

  /** Parses the element at p: {tag, content start, content end, element end}. */
  private int[] header(int p) {
    int tag = at(p);
    long[] l = length(afterTag(p));
    int start = (int) l[1];
    long end = start + l[0];
    long elementEnd = end;
    if (l[0] < 0) {
      int e = start;
      while (!(at(e) == 0 && at(e + 1) == 0))
        e = header(e)[3];
      end = e;
      elementEnd = e + 2L;
    }
    if (elementEnd > limit())
      throw new CodedError(TRUNCATED, "BER: element at offset " + p + " ends at " + elementEnd
          + " beyond " + limit());
    return new int[] {tag, start, (int) end, (int) elementEnd};
  }

  /** Consumes the identifier octets and returns the first one. */
  int readTag() {
    int t = peekTag();
    pos = afterTag(pos);
    return t;
  }

  /** Consumes the length octets; -1 for the indefinite form. */
  long readLength() {
    long[] l = length(pos);
    pos = (int) l[1];
    return l[0];
  }

  /** Enters the next element; tag -1 accepts any identifier octet. */
  void enter(int tag) {
    peekTag();
    int[] h = header(pos);
    if (tag >= 0 && h[0] != tag)
      throw new CodedError(BAD_TAG, "BER: expected tag 0x" + Integer.toHexString(tag) + ", found 0x"
          + Integer.toHexString(h[0]) + " at offset " + pos);
    open.push(new int[] {h[2], h[3]});
    pos = h[1];
  }

  /** Leaves the innermost entered element, skipping what is left of it. */
  void leave() {
    if (open.isEmpty())
      throw new CodedError(BAD_TAG, "BER: no element to leave");
    pos = open.pop()[1];
  }

  /**
   * Consumes the next whole element and returns its content. A universal constructed string (BER
   * pieces, e.g. 0x24) gives its pieces joined. tag -1 accepts any identifier octet.
   */
  byte[] contents(int tag) {
    peekTag();
    int[] h = header(pos);
    if (tag >= 0 && h[0] != tag && h[0] != (tag | 0x20))
      throw new CodedError(BAD_TAG, "BER: expected tag 0x" + Integer.toHexString(tag) + ", found 0x"
          + Integer.toHexString(h[0]) + " at offset " + pos);
    byte[] out;
    if ((h[0] & 0xE0) == 0x20 && h[0] != 0x30 && h[0] != 0x31) {
      ByteArrayOutputStream joined = new ByteArrayOutputStream();
      BerCore pieces = new BerCore(data, h[1]);
      while (pieces.pos < h[2]) {
        byte[] piece = pieces.contents(-1);
        joined.write(piece, 0, piece.length);
      }
      out = joined.toByteArray();
    } else {
      out = java.util.Arrays.copyOfRange(data, h[1], h[2]);
    }
    pos = h[3];
    return out;
  }

  /** Consumes a character string element, decoded by its tag. */
  String string() {
    int t = peekTag() & ~0x20;
    byte[] b = contents(-1);
    Charset cs = t == 0x0C ? StandardCharsets.UTF_8
        : t == 0x1E ? StandardCharsets.UTF_16BE
        : t == 0x1C ? Charset.forName("UTF-32BE") : StandardCharsets.ISO_8859_1;
    return new String(b, cs);
  }

  /** Consumes an INTEGER that fits an int. */
  int integer() {
    byte[] b = contents(0x02);
    if (b.length == 0 || b.length > 4)
      throw new CodedError(BAD_LENGTH, "BER: INTEGER of " + b.length + " octets");
    int v = b[0];
    for (int i = 1; i < b.length; i++)
      v = (v << 8) | (b[i] & 0xFF);
    return v;
  }

  /** Consumes an OBJECT IDENTIFIER and returns it in dotted form. */
  String oid() {
    byte[] b = contents(0x06);
    try {
      return ASN1ObjectIdentifier.fromContents(b).getId();
    } catch (IllegalArgumentException e) {
      throw new CodedError(BAD_TAG, "BER: invalid OID contents");
    }
  }
}
