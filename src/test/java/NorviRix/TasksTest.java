/*
 * Tests the task classes that move data from a TaskInput or reader to a TaskOutput, checking both
 * the exact bytes produced and how each kind of failure surfaces. StreamCopyTask reports a failing
 * read as a CodedError. TransformedContent and EncodingTask throw a RuntimeException that carries
 * the cause's message and write nothing. EncodedWriteTask on a channel whose flag is set throws
 * UncheckedIOException for an unencodable character. ByteCountForwarder must pass on only the
 * offset and length from onBytes.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TasksTest {
  @Test
  void copiesInputZeroToOutputZeroIn4KbReads() {
    List<Integer> writes = new ArrayList<>();
    // Recording each write length lets the test see the chunk size used, not just the final bytes.
    ByteArrayOutputStream out = new ByteArrayOutputStream() {
      @Override
      public synchronized void write(byte[] b, int off, int len) {
        writes.add(len);
        super.write(b, off, len);
      }
    };
    // 10000 bytes split into reads of 4096 + 4096 + 1808. The nonzero last byte shows that the
    // final short chunk lands at the right place.
    byte[] data = new byte[10000];
    data[9999] = 9;
    StreamCopyTask task = new StreamCopyTask();
    task.addInput(new TaskInput(new ByteArrayInputStream(data)));
    task.addOutput(new TaskOutput(out));
    task.run();
    assertEquals(List.of(4096, 4096, 1808), writes);
    assertArrayEquals(data, out.toByteArray());
  }

  @Test
  void copyFailuresAreCodedErrors() {
    StreamCopyTask task = new StreamCopyTask();
    task.addInput(new TaskInput(new InputStream() {
      @Override
      public int read() throws IOException {
        throw new IOException("gone");
      }
    }));
    task.addOutput(new TaskOutput(new ByteArrayOutputStream()));
    // An IOException from the very first read must come out as CodedError code 305, not as the
    // IOException itself.
    assertEquals(305, assertThrows(CodedError.class, task::run).getCode());
  }

  @Test
  void transformedContentWritesTheTextInTheOptionsCharset() {
    // In UTF-16BE, 'h' is 00 68 and 'é' is 00 E9, with no byte-order mark, which gives four bytes.
    // length() still reports the 1024 taken from the options, not the 4 bytes written.
    ContentSource source = new ContentSource("hé", 0, 0);
    TransformedContent content = new TransformedContent(source, new TransformOptions("UTF-16BE", 1024));
    content.writeContent();
    assertArrayEquals(new byte[] {0, 'h', 0, (byte) 0xe9}, source.getOutput().toByteArray());
    assertEquals(1024, content.length());
    ContentSource other = new ContentSource("x", 0, 0);
    // An unknown charset name surfaces with the name itself as the message, and nothing reaches
    // the source's output.
    RuntimeException e = assertThrows(RuntimeException.class,
        () -> new TransformedContent(other, new TransformOptions("no-such-charset", 0)).writeContent());
    assertEquals("no-such-charset", e.getMessage());
    assertEquals(0, other.getOutput().toByteArray().length);
  }

  @Test
  void encodingTaskWritesTheReadersTextInTheTargetsEncoding() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The round trip through UTF-8 covers a two-byte é and a three-byte €. getEstimatedSize gives
    // -1 for a reader source.
    EncodingTask task = new EncodingTask(new SourceReader(new StringReader("héllo €"), 0),
        new PumpTarget("UTF-8", new TaskOutput(out)));
    task.execute();
    assertEquals("héllo €", out.toString(java.nio.charset.StandardCharsets.UTF_8));
    assertEquals(-1, task.getEstimatedSize());
    Reader broken = new Reader() {
      public int read(char[] c, int o, int l) throws IOException {
        throw new IOException("reader closed");
      }

      public void close() {
      }
    };
    ByteArrayOutputStream none = new ByteArrayOutputStream();
    RuntimeException e = assertThrows(RuntimeException.class,
        () -> new EncodingTask(new SourceReader(broken, 0), new PumpTarget("UTF-8", new TaskOutput(none))).execute());
    assertEquals("reader closed", e.getMessage());
    assertEquals(0, none.size());
  }

  @Test
  void encodedWriteTaskWritesThePartOfTheMessageToTheChannel() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    EncodingChannel channel = new EncodingChannel("UTF-8", false, new TaskOutput(out));
    // Offset 1 and length 3 select "hé€" from "[hé€]", dropping both brackets. UTF-8 then gives
    // 'h', C3 A9 for é and E2 82 AC for €.
    EncodedWriteTask task = new EncodedWriteTask(channel, new MessageData("[hé€]", 1, 3, 0), true);
    task.write();
    assertArrayEquals(new byte[] {'h', (byte) 0xc3, (byte) 0xa9, (byte) 0xe2, (byte) 0x82, (byte) 0xac}, out.toByteArray());
    assertEquals(-1, task.expectedLength());
    out.reset();
    // With the last argument false, the same channel writes one byte per character: é as E9 and €
    // replaced by '?', rather than the UTF-8 bytes above.
    new EncodedWriteTask(channel, new MessageData("hé€", 0, 3, 0), false).write();
    assertArrayEquals(new byte[] {'h', (byte) 0xe9, '?'}, out.toByteArray());
    EncodingChannel strict = new EncodingChannel("US-ASCII", true, new TaskOutput(out));
    // With the channel's second argument true, é has no US-ASCII form and write throws instead of
    // substituting '?'.
    assertThrows(UncheckedIOException.class, () -> new EncodedWriteTask(strict, new MessageData("é", 0, 1, 0), true).write());
  }

  @Test
  void forwardsOnlyByteCounts() {
    List<String> seen = new ArrayList<>();
    // Only onBytes reaches the callback, using its third and fourth arguments (100 and 50) as
    // offset and length. The four other calls below add nothing to seen.
    ByteCountForwarder f = new ByteCountForwarder((offset, length) -> seen.add(offset + ":" + length));
    f.onBytes(new byte[3], "UTF-8", 100L, 50);
    f.onFiles(new String[] {"a"}, new boolean[] {true});
    f.onFileInfo("a", 1, 2, "UTF-8", new boolean[0]);
    f.onFlags(1, new boolean[0]);
    f.onCode(2);
    assertEquals(List.of("100:50"), seen);
    // onBytes must not throw when the callback is null.
    new ByteCountForwarder(null).onBytes(new byte[1], null, 0, 1);
  }
}
