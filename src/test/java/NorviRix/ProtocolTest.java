/*
 * Checks frame encoding in FrameBuffer, protocol selection in ProtocolFactory and a caller-written
 * ChannelCodec. Each MAX_STREAMS round trip writes the frame, reads the type varint back off the
 * same buffer, and then lets readFrom decode the rest. readFrom therefore expects the frame type
 * to be consumed already.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.BufferUnderflowException;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ProtocolTest {
  @Test
  void maxStreamsFrameRoundTripsItsCount() {
    MaxStreamsFrame frame = new MaxStreamsFrame();
    frame.maxStreams = 100;
    FrameBuffer buf = new FrameBuffer();
    frame.writeTo(buf);
    // Type 18 goes out as the single byte 0x12. The count 100 is above 63, the largest one-byte
    // value, so it takes the two-byte form: prefix bits 01 give 0x40 and the low byte 0x64 is 100.
    assertArrayEquals(new byte[] {0x12, 0x40, 0x64}, buf.toByteArray());
    assertEquals(18, buf.readVarInt());
    MaxStreamsFrame read = new MaxStreamsFrame();
    read.readFrom(buf);
    assertEquals("MAX_STREAMS: (MaxStreams: 100)", read.toString());
    // The counts cover the largest one- and two-byte values, the first four-byte value, one that
    // needs eight bytes, and the largest encodable value.
    for (long count : new long[] {0, 63, 16383, 16384, (1L << 31) + 5, FrameBuffer.MAX_VAR_INT}) {
      frame.maxStreams = count;
      FrameBuffer b = new FrameBuffer();
      frame.writeTo(b);
      // Skips the frame type so that readFrom starts at the count.
      b.readVarInt();
      read.readFrom(b);
      assertEquals(count, read.maxStreams);
    }
  }

  @Test
  void frameBufferRejectsBadVarInts() {
    MaxStreamsFrame frame = new MaxStreamsFrame();
    // 2^62 does not fit in a varint, so writeTo throws before anything is read.
    frame.maxStreams = 1L << 62;
    assertThrows(IllegalArgumentException.class, () -> frame.writeTo(new FrameBuffer()));
    // 0x80 announces a four-byte value but only two bytes follow, so reading underflows; an empty
    // buffer underflows at once.
    assertThrows(BufferUnderflowException.class, () -> frame.readFrom(new FrameBuffer(new byte[] {(byte) 0x80, 1})));
    assertThrows(BufferUnderflowException.class, () -> frame.readFrom(new FrameBuffer(new byte[0])));
  }

  /**
   * A listener that ignores every callback, shared so the tests can check that the factory hands
   * on this very instance.
   */
  private static final ServerMessageListener LISTENER = new ServerMessageListener() {
    public void onError(int errorId, String errorMessage) {
    }

    public void onData(byte[] buffer) {
    }

    public void onEvent(int m, String j, int l, String s, String g, String e, int c) {
    }
  };

  @Test
  void createsTheMysqlProtocolInAnyCase() throws DriverSqlException {
    // The name is given in mixed case, so the factory matches protocol names ignoring case; with
    // no port given, the settings default to 3306.
    ServerProtocol protocol = new ProtocolFactory().createProtocol("db.example.com", "mySql", LISTENER);
    MySqlProtocol mysql = assertInstanceOf(MySqlProtocol.class, protocol);
    assertSame(LISTENER, mysql.listener);
    assertTrue(mysql.prepared);
    assertEquals("db.example.com", mysql.host);
    assertEquals(3306, mysql.settings.port);
  }

  @Test
  void rejectsAnyOtherProtocol() {
    DriverSqlException e = assertThrows(DriverSqlException.class, () -> new ProtocolFactory().createProtocol("h", "TDS", LISTENER));
    assertTrue(e.getMessage().startsWith("The TDS protocol is not supported in this version of TDS"), e.getMessage());
    // The rejected name is copied into the message verbatim, so quotes and braces in it are not
    // treated as a message pattern.
    e = assertThrows(DriverSqlException.class, () -> new ProtocolFactory().createProtocol("h", "it's {0}", LISTENER));
    assertTrue(e.getMessage().startsWith("The it's {0} protocol"), e.getMessage());
  }

  @Test
  void channelCodecsAreWrittenAgainstTheContract() throws CodecException {
    // A caller's codec: a block is cut in two halves, and processing swaps them.
    ChannelCodec codec = new ChannelCodec() {
      public void process(CodecContext context) throws CodecException {
        if (context.getBuffer().length == 0) {
          throw new CodecException("Empty block.");
        }
        context.setBuffer(combine(split(context.getBuffer())));
      }

      public byte[][] split(byte[] b) {
        return new byte[][] {Arrays.copyOf(b, b.length / 2), Arrays.copyOfRange(b, b.length / 2, b.length)};
      }

      public byte[] combine(byte[][] parts) {
        return (new String(parts[1]) + new String(parts[0])).getBytes();
      }
    };
    // "abcd" splits into "ab" and "cd", which combine joins in reverse order as "cdab".
    CodecContext context = new CodecContext("abcd".getBytes(), true);
    codec.process(context);
    assertArrayEquals("cdab".getBytes(), context.getBuffer());
    assertThrows(CodecException.class, () -> codec.process(new CodecContext(new byte[0], false)));
  }
}
