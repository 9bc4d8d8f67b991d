package NorviRix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * DER writer. openSequence() opens a SEQUENCE and closeSequence() closes it, writing its definite
 * length.
 */
class DerWriter {
  private final ArrayDeque<ByteArrayOutputStream> open = new ArrayDeque<>();
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** The bytes written so far at the outer level. */
  public byte[] toByteArray() {
    return out.toByteArray();
  }

  private ByteArrayOutputStream current() {
    return open.isEmpty() ? out : open.peek();
  }

  private void tlv(int tag, byte[] content) {
    ByteArrayOutputStream o = current();
    o.write(tag);
    int len = content.length;
    if (len < 0x80) {
      o.write(len);
    } else {
      int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
      o.write(0x80 | n);
      for (int i = n - 1; i >= 0; i--)
        o.write(len >>> (8 * i));
    }
    o.write(content, 0, len);
  }

  private void text(int tag, String s, Charset cs) {
    tlv(tag, s.getBytes(cs));
  }

  /** Opens a SEQUENCE. */
  public void openSequence() {
    open.push(new ByteArrayOutputStream());
  }

  /** Closes the innermost SEQUENCE. */
  public void closeSequence() {
    if (open.isEmpty())
      throw new CodedError(BerCore.BAD_TAG, "DER: no SEQUENCE to close");
    tlv(0x30, open.pop().toByteArray());
  }

  /** Writes an OBJECT IDENTIFIER given in dotted form. */
  public void writeOid(String oid) {
    byte[] der;
    try {
      der = new ASN1ObjectIdentifier(oid).getEncoded();
    } catch (IllegalArgumentException | IOException e) {
      throw new CodedError(BerCore.BAD_TAG, "DER: invalid OID '" + oid + "'");
    }
    current().writeBytes(der);
  }

  /** Writes a UTF8String. */
  public void writeUtf8String(String s) {
    text(0x0C, s, StandardCharsets.UTF_8);
  }

  /** Writes a PrintableString. */
  public void writePrintableString(String s) {
    text(0x13, s, StandardCharsets.ISO_8859_1);
  }

  /** Writes an OCTET STRING of the text's ISO-8859-1 bytes. */
  public void writeOctetString(String s) {
    text(0x04, s, StandardCharsets.ISO_8859_1);
  }

  /** Writes an IA5String. */
  public void writeIa5String(String s) {
    text(0x16, s, StandardCharsets.US_ASCII);
  }

  /** Writes a TeletexString (as ISO-8859-1). */
  public void writeTeletexString(String s) {
    text(0x14, s, StandardCharsets.ISO_8859_1);
  }

  /** Writes a BMPString. */
  public void writeBmpString(String s) {
    text(0x1E, s, StandardCharsets.UTF_16BE);
  }

  /** True when every character is in the PrintableString set. */
  public static boolean isPrintable(String s) {
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (!(ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9'
          || " '()+,-./:=?".indexOf(ch) >= 0))
        return false;
    }
    return true;
  }
}
