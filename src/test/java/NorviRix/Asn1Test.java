/*
 * Unit tests for the ASN.1 readers and writers. Each test builds its input from spaced hex through
 * hex() and then decodes or encodes it. It checks the fields, the raw byte slices and the reader
 * positions, and checks the coded errors thrown for wrong tags, truncated input and invalid OIDs.
 * No test shares state with another, since each makes its own readers and writers.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.jupiter.api.Test;

class Asn1Test {
  /**
   * Spaces are removed and each pair of hex digits becomes one byte. An odd trailing digit is
   * ignored because the length is halved with rounding down.
   */
  static byte[] hex(String s) {
    s = s.replace(" ", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  @Test
  void asn1ElementReadsPayloadNameAndNested() {
    Asn1Element e = new Asn1Element();
    // Before decode runs, a fresh element points at the shared empty array rather than holding
    // null.
    assertSame(CommonConstants.EMPTY_BYTES, e.payload);
    e.decode(new DerReader(hex("300A 0402CAFE 0C0141 020105"), 0));
    assertArrayEquals(hex("CAFE"), e.payload);
    assertEquals("A", e.name);
    assertEquals(2, e.nested.tag);
    assertArrayEquals(hex("020105"), e.nested.encoded);

    // When the optional name and nested element are absent, both fields stay null.
    Asn1Element bare = new Asn1Element();
    bare.decode(new DerReader(hex("3004 0402CAFE"), 0));
    assertNull(bare.name);
    assertNull(bare.nested);
  }

  @Test
  void namedValueWithAndWithoutTagNumber() {
    Asn1NamedValue v = new Asn1NamedValue();
    // The second argument is the tag that the enclosing element must carry. The third case changes
    // only the first byte of the input and expects BAD_TAG.
    v.decode(new DerReader(hex("300A 0C03616263 A003020105"), 0), 0x30);
    assertEquals("abc", v.name);
    assertEquals(5, v.tagNumber);

    v = new Asn1NamedValue();
    v.decode(new DerReader(hex("3005 0C03616263"), 0), 0x30);
    assertEquals("abc", v.name);
    // A tagNumber of -1 marks that no tagged number was present.
    assertEquals(-1, v.tagNumber);

    CodedError ex = assertThrows(CodedError.class,
        () -> new Asn1NamedValue().decode(new DerReader(hex("3105 0C03616263"), 0), 0x30));
    assertEquals(BerCore.BAD_TAG, ex.getCode());
  }

  @Test
  void attributesEncodeThenDecodeToTheSame() {
    // Encoding a fresh attribute and decoding it back gives an equal object, and the decoded copy
    // also keeps the bytes of the encoded value.
    DistinguishedNameAttribute cn = new DistinguishedNameAttribute();
    cn.type = "2.5.4.3";
    cn.value = "John";
    DerWriter w = new DerWriter();
    cn.encode(w);
    assertArrayEquals(hex("300B 0603550403 13044A6F686E"), w.toByteArray());
    DistinguishedNameAttribute back = new DistinguishedNameAttribute();
    back.decode(new DerReader(w.toByteArray(), 0));
    assertEquals(cn, back);
    assertArrayEquals(hex("13044A6F686E"), back.encoded);

    DistinguishedNameAttribute o = new DistinguishedNameAttribute();
    // The short name O is resolved to its dotted OID on encode, and decoding gives back the value
    // with its quotes.
    o.type = "O";
    o.value = "\"a,b\"";
    w = new DerWriter();
    o.encode(w);
    assertArrayEquals(hex("300A 060355040A 0C03612C62"), w.toByteArray());
    back = new DistinguishedNameAttribute();
    back.decode(new DerReader(w.toByteArray(), 0));
    assertEquals("2.5.4.10", back.type);
    assertEquals("\"a,b\"", back.value);
    assertArrayEquals(hex("0C03612C62"), back.encoded);
    assertNotEquals(cn, back);
  }

  @Test
  void tagChoiceOidNamesAndComparison() {
    // chooseTag depends on the value as well as the OID: the same OID gives tag 19 for John and
    // tag 12 for a@b.
    assertEquals(22, DistinguishedNameAttribute.chooseTag("1.2.840.113549.1.9.1", "x@y"));
    assertEquals(19, DistinguishedNameAttribute.chooseTag("2.5.4.3", "John"));
    assertEquals(12, DistinguishedNameAttribute.chooseTag("2.5.4.3", "a@b"));
    // Lookup accepts the lower-case cn, and a dotted OID that matches no name comes back
    // unchanged.
    assertEquals("2.5.4.3", DistinguishedNameAttribute.findOidName("cn"));
    assertEquals("2.5.4.8", DistinguishedNameAttribute.findOidName("ST"));
    assertEquals("1.2.3", DistinguishedNameAttribute.findOidName("1.2.3"));

    DistinguishedNameAttribute fresh = new DistinguishedNameAttribute();
    fresh.type = "2.5.4.3";
    fresh.value = "John";
    DistinguishedNameAttribute decoded = new DistinguishedNameAttribute();
    decoded.decode(new DerReader(hex("300B 0603550403 13044A6F686E"), 0));
    assertNotEquals(fresh, decoded); // tag 0 in memory, 19 decoded
  }

  @Test
  void rfc2253QuotingAndTheSingleQuoteSlip() {
    // escapeValue quotes a value that holds a comma or starts with a space, and backslash-escapes
    // any inner quotes. unescapeValue reverses this, but it leaves an unquoted backslash-quote and
    // a lone quote as they are.
    assertEquals("\"a,b\"", DistinguishedNameAttribute.escapeValue("a,b"));
    assertEquals("\" lead\"", DistinguishedNameAttribute.escapeValue(" lead"));
    assertEquals("plain", DistinguishedNameAttribute.escapeValue("plain"));
    String hi = "say \"hi\"";
    assertEquals("\"say \\\"hi\\\"\"", DistinguishedNameAttribute.escapeValue(hi));
    assertEquals(hi, DistinguishedNameAttribute.unescapeValue(DistinguishedNameAttribute.escapeValue(hi)));
    assertEquals("a\\\"b", DistinguishedNameAttribute.unescapeValue("a\\\"b"));
    assertEquals("\"", DistinguishedNameAttribute.unescapeValue("\""));
  }

  @Test
  void unsupportedDecodedTagFailsOnEncode() {
    DistinguishedNameAttribute a = new DistinguishedNameAttribute();
    // Decoding accepts this value type, but encoding the same attribute again throws code 445.
    a.decode(new DerReader(hex("3009 0603550405 12023132"), 0)); // NumericString
    assertEquals("12", a.value);
    CodedError ex = assertThrows(CodedError.class, () -> a.encode(new DerWriter()));
    assertEquals(445, ex.getCode());
  }

  @Test
  void taggedElementChoosesOnTheTag() {
    // Each input fills exactly one of the three fields and leaves the other two null, depending on
    // its leading tag. otherValue keeps the tag itself as well as the contents.
    TaggedElement raw = new TaggedElement();
    raw.decode(new BerDecoder(hex("8003010203"), 0));
    assertArrayEquals(hex("010203"), raw.rawBytes);
    assertNull(raw.constructedValue);
    assertNull(raw.otherValue);

    TaggedElement cons = new TaggedElement();
    cons.decode(new BerDecoder(hex("A103020107"), 0));
    assertArrayEquals(hex("020107"), cons.constructedValue.contents);
    assertNull(cons.rawBytes);

    TaggedElement other = new TaggedElement();
    other.decode(new BerDecoder(hex("3003020109"), 0));
    assertEquals(0x30, other.otherValue.tag);
    assertArrayEquals(hex("020109"), other.otherValue.contents);
    assertNull(other.constructedValue);
  }

  @Test
  void recordDataReadsNameAndBytes() {
    RecordData r = new RecordData();
    // As with the named value, the second argument is the tag expected on the outer element.
    r.readFrom(new ByteReader(hex("3008 0C026869 04020102"), 0), 0x30);
    assertEquals("hi", r.name);
    assertArrayEquals(hex("0102"), r.data);
  }

  @Test
  void optionalListsNullWhenAbsentEmptyWhenEmpty() {
    OptionalListReader both = new OptionalListReader();
    // Both lists are read here, and list A holds two items, the second with tag 4.
    both.read(new AsnReader(hex("300C A005020105 0400 A103020107"), 0), 0x30);
    assertEquals(2, both.optionalListA.size());
    assertEquals(4, both.optionalListA.get(1).tag);
    assertEquals(1, both.optionalListB.size());

    OptionalListReader onlyB = new OptionalListReader();
    onlyB.read(new AsnReader(hex("3009 A103020107 A0020400"), 0), 0x30);
    assertNull(onlyB.optionalListA); // [1] first: the trailing [0] is skipped
    assertEquals(1, onlyB.optionalListB.size());

    // A list that is present but empty becomes an empty list, while a missing list stays null.
    OptionalListReader emptyA = new OptionalListReader();
    emptyA.read(new AsnReader(hex("3002 A000"), 0), 0x30);
    assertTrue(emptyA.optionalListA.isEmpty());
    assertNull(emptyA.optionalListB);
  }

  @Test
  void decompressedContentDefiniteLength() throws Exception {
    // decompress writes the content bytes to the sink and counts them in bytesWritten. It returns
    // the input offset it reached, and 9 is the end of this input.
    ByteSink sink = new ByteSink();
    DecompressedContent d = new DecompressedContent(sink);
    byte[] in = hex("A007 04056865 6C6C6F");
    assertEquals(9, d.decompress(in, 0));
    assertEquals("hello", new String(sink.toByteArray(), StandardCharsets.US_ASCII));
    assertEquals(5, d.bytesWritten);
    assertEquals(0, d.decompress(in, 0)); // already complete
  }

  @Test
  void decompressedContentChunkedResumesWhenMoreArrives() throws Exception {
    ByteSink sink = new ByteSink();
    DecompressedContent d = new DecompressedContent(sink);
    byte[] full = hex("A080 04026869 040121 0000");
    byte[] part = java.util.Arrays.copyOf(full, 7); // second piece cut short
    // The cut input yields only the complete first piece and stops at offset 6. Resuming at 6 on
    // the full 11-byte input returns 11, so the result is an offset and not a count.
    assertEquals(6, d.decompress(part, 0));
    assertEquals("hi", new String(sink.toByteArray(), StandardCharsets.US_ASCII));
    assertEquals(11, d.decompress(full, 6));
    assertEquals("hi!", new String(sink.toByteArray(), StandardCharsets.US_ASCII));

    DecompressedContent headerOnly = new DecompressedContent(new ByteSink());
    // A one-byte input yields 0, and nothing is written.
    assertEquals(0, headerOnly.decompress(hex("A0"), 0));

    // Appending another chunk after the chunked content has been read to its end fails with code
    // 702.
    ComponentException ex = assertThrows(ComponentException.class,
        () -> d.append(new ContentChunk()));
    assertEquals(702, ex.getCode());
  }

  @Test
  void truncatedInputThrowsAndKeepsThePosition() {
    // Truncated input throws TRUNCATED without moving the reader, which stays at position 0.
    ByteReader r = new ByteReader(hex("0405 6869"), 0);
    CodedError ex = assertThrows(CodedError.class, r::readOctets);
    assertEquals(BerCore.TRUNCATED, ex.getCode());
    assertEquals(0, r.getPosition());
    assertThrows(CodedError.class, () -> new Asn1Element().decode(new DerReader(hex("3007 0402CAFE"), 0)));
    assertThrows(CodedError.class, () -> new ByteReader(hex("30"), 0).enter(0x30));
  }

  @Test
  void constructedOctetStringPiecesAreJoinedAndLongLengthsRead() {
    // The pieces are joined into one array, and the position ends at 11, past all of the input.
    ByteReader r = new ByteReader(hex("2480 04026869 040121 0000"), 0);
    assertArrayEquals("hi!".getBytes(StandardCharsets.US_ASCII), r.readBytes());
    assertEquals(11, r.getPosition());
    // The first four bytes form the header with a long length form, and 300 zero bytes of content
    // follow.
    byte[] big = new byte[4 + 300];
    System.arraycopy(hex("0482012C"), 0, big, 0, 4);
    assertEquals(300, new ByteReader(big, 0).readOctets().length);
  }

  /**
   * This OID has a last arc too large for a long, and it is paired with its DER bytes. The two
   * tests below use the pair in opposite directions.
   */
  static final String UUID_OID = "2.25.329800735698586629295641978511506172918";
  static final String UUID_DER = "0614 6983F09DA7EBCFDEE0C7A1A7B2C0948CC8F9D776";

  @Test
  void oidArcBeyondALongIsRead() {
    assertEquals(UUID_OID, new DerReader(hex(UUID_DER), 0).readOid());
  }

  @Test
  void oidEncodingRefusesInvalidOids() {
    DerWriter w = new DerWriter();
    w.writeOid(UUID_OID);
    assertArrayEquals(hex(UUID_DER), w.toByteArray());
    // Each invalid OID must throw BAD_TAG within five seconds. assertTimeoutPreemptively aborts a
    // writer that keeps running instead of failing.
    for (String oid : new String[] {"2.5.4.-3", "1.40", "3.1", "1..2"}) {
      CodedError ex = assertThrows(CodedError.class,
          () -> assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new DerWriter().writeOid(oid)), oid);
      assertEquals(BerCore.BAD_TAG, ex.getCode());
    }
  }
}
