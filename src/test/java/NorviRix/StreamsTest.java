/*
 * Tests three streams. CompressingInputStream compresses a header followed by a source stream as
 * zlib or gzip. DelimitedInputStream splits input at a delimiter that can be changed between parts
 * and keeps track of offsets. FilteredOutputStream passes or drops writes according to a table's
 * entry in a FilterCache.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class StreamsTest {
  private static byte[] b(String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  @Test
  @Timeout(20)
  void compressesHeaderAndSourceInBothForms() throws IOException {
    // A large input with a repeating pattern; the timeout fails the test if reading never ends.
    byte[] source = new byte[300000];
    for (int i = 0; i < source.length; i++) {
      source[i] = (byte) (i * 7 % 251);
    }
    byte[] zlib = new CompressingInputStream("DeFlate", b("HDR"), new ByteArrayInputStream(b("hello"))).readAllBytes();
    // The method name is matched ignoring case, and 0x78 is the usual first byte of a zlib stream;
    // a null method gives gzip below.
    assertEquals(0x78, zlib[0] & 0xff);
    assertEquals("HDRhello", new String(new InflaterInputStream(new ByteArrayInputStream(zlib)).readAllBytes()));
    CompressingInputStream gz = new CompressingInputStream(null, b("HDR"), new ByteArrayInputStream(source));
    byte[] gzip = gz.readAllBytes();
    // After the end, both read forms keep returning -1.
    assertEquals(-1, gz.read());
    assertEquals(-1, gz.read(new byte[8]));
    byte[] back = new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes();
    // The three header bytes come first in the decompressed data.
    assertEquals(source.length + 3, back.length);
    assertArrayEquals(source, java.util.Arrays.copyOfRange(back, 3, back.length));
  }

  // Reads every part: single-byte reads when size is 1, else reads of that size.
  private static List<String> parts(DelimitedInputStream in, int size) throws IOException {
    List<String> out = new ArrayList<>();
    StringBuilder part = new StringBuilder();
    byte[] buf = new byte[size];
    while (true) {
      int n = size == 1 ? in.read() : in.read(buf, 0, size);
      // -1 ends the stream, while any other negative value marks the end of a part; both close the
      // current part.
      if (n < 0) {
        out.add(part.toString());
        part.setLength(0);
        if (n == -1) {
          return out;
        }
      } else if (size == 1) {
        part.append((char) n);
      } else {
        part.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
      }
    }
  }

  @Test
  void splitsAtTheDelimiterWhateverTheReadSize() throws IOException {
    // The sizes cover single-byte reads, reads shorter than the delimiter, and one read larger
    // than the whole input.
    for (int size : new int[] {1, 2, 20000}) {
      DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(b("abc--XYZdef--XYZgh")), b("--XYZ"));
      assertEquals(List.of("abc", "def", "gh"), parts(in, size), "read size " + size);
    }
  }

  @Test
  void boundaryCheckNeedsAnAllowedByteOrTheEnd() throws IOException {
    DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(b("a--XYZb--XYZ\r\nc--XYZ")), b("--XYZ"));
    in.setBoundaryCheck(true);
    // With the check on, a delimiter followed by b is kept as data, and one followed by CR LF
    // counts and leaves CR LF in the next part. One at the end of input closes a last, empty part.
    assertEquals(List.of("a--XYZb", "\r\nc", ""), parts(in, 1));
  }

  @Test
  void readsAMultipartLikeInputPartByPart() throws ProcessingException {
    byte[] input = b("Content-Type: text/plain\r\n\r\nfirst body\r\n--B\r\nX: 1\r\n\r\nsecond\r\n--B--");
    DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(input), b("\r\n\r\n"));
    assertEquals("Content-Type: text/plain", in.readAsString(new TextCodec("UTF-8")));
    // The offset is past the 24-byte header line and the 4-byte delimiter, yet the whole input has
    // already been read from the source.
    assertEquals(28, in.getOffset());
    assertEquals(input.length, in.getTotalBytesRead());
    in.setDelimiter(b("\r\n--B"));
    assertEquals("first body", new String(in.readAll()));
    // 28 plus the 10 bytes of "first body" plus the 5-byte delimiter gives 43.
    assertEquals(43, in.getOffset());
    in.setDelimiter(b("\r\n\r\n"));
    // Skips the next part's header up to its blank line and reports that the delimiter was found.
    assertTrue(in.consumeUntilDelimiter());
    in.setDelimiter(b("\r\n--B"));
    assertEquals("second", in.readAsString(new TextCodec("UTF-8")));
    // No delimiter follows the closing marker, so false is returned and the offset reaches the
    // end.
    assertFalse(in.consumeUntilDelimiter());
    assertEquals(input.length, in.getOffset());
  }

  @Test
  void readErrorsBecomeProcessingExceptions() {
    InputStream broken = new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("disk gone");
      }
    };
    ProcessingException e = assertThrows(ProcessingException.class,
        () -> new DelimitedInputStream(broken, b("--B")).readAll());
    assertEquals("disk gone", e.getMessage());
    e = assertThrows(ProcessingException.class,
        () -> new DelimitedInputStream(broken, b("--B")).consumeUntilDelimiter());
    assertEquals(305, e.getCode());
  }

  @Test
  void filtersATableHandlesWrites() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FilterCache cache = new FilterCache();
    // T1 has no cache entry yet, so the first two bytes, "ab", pass.
    new FilteredOutputStream("T1", cache, new TaskOutput(out)).writeBytes(b("abc"), 0, 2);
    cache.put("T1", true);
    cache.put("T2", false);
    new FilteredOutputStream("T1", cache, new TaskOutput(out)).writeBytes(b("cd"), 0, 2);
    // Only a table cached as false has its writes dropped.
    new FilteredOutputStream("T2", cache, new TaskOutput(out)).writeBytes(b("xyz"), 0, 3);
    assertEquals("abcd", out.toString());
  }
}
