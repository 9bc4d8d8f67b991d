/*
 * Serves a compressed form of a source stream's bytes. Each read pulls raw chunks from the source
 * and pushes them through a deflate or gzip compressor that writes into an in-memory
 * ByteArrayOutputStream. The compressed output collected there is handed out from buffer, with
 * count and position marking the unread part. fillBuffer refills the buffer only when remaining()
 * is zero. When the source runs dry, the compressor is finished and dropped, so its final bytes
 * become the last block and every later refill leaves the buffer empty, which read reports as -1.
 */
package NorviRix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

// Input stream that returns the compressed data of a source stream.
class CompressingInputStream
    extends InputStream
 {
  // Constructor.
  public CompressingInputStream(
      String compressionAlgorithm,
      byte[] s0Header,
      InputStream source )
   {
    this.source = source;
    try
     {
      // A null algorithm name, or any name other than "deflate" (case ignored), selects gzip;
      // GZIPOutputStream extends DeflaterOutputStream, so either fits the compressor field.
      if( compressionAlgorithm != null && compressionAlgorithm.equalsIgnoreCase( "deflate" ) )
       {
        this.compressor =
            new DeflaterOutputStream( this.output );
       } else
       {
        this.compressor =
            new GZIPOutputStream( this.output );
       }
      // The header bytes go through the compressor, so they come out compressed, ahead of all
      // source data.
      if( s0Header != null && s0Header.length > 0 )
        this.compressor.write(
            s0Header, 0, s0Header.length );
     } catch( Exception e )
     {
     }
   }

  // See InputStream.
  @Override
  public int read()
      throws IOException
   {
    // Reads through the array path, so the single-byte read shares the same buffer and refill
    // logic.
    int
        ret =
        this.read(
            this.singleByte );
    // At end, the array reads return -1, and so does the single-byte read.
    if( ret <= 0 )
      return -1;
    return this.singleByte[0] & 0xff;
   }

  // See InputStream.
  @Override
  public int read( byte b[ ] )
      throws IOException
   {
    return this
        .read(
            b,
            0,
            b.length );
   }

  // See InputStream.
  @Override
  public int read(
      byte b[ ],
      int off,
      int
          len )
      throws IOException
   {
    int
        counter =
        0;
    // Copies until len bytes are delivered or the data ends, refilling between passes; for
    // example, with len 10 and 4 bytes buffered, 4 are copied, the buffer is refilled, and then up
    // to 6 more are copied.
    while( counter < len )
     {
      if( this.remaining() == 0 )
        this.fillBuffer();
      // Nothing more is available after a refill, so this is the end of the data: -1 when
      // nothing was copied.
      if( this.remaining() == 0 )
        return counter == 0 ? -1 : counter;
      int
          readCount =
          Math.min(
              len - counter,
              this.remaining() );
      System
          .arraycopy(
              this.buffer,
              this.position,
              b,
              off + counter,
              readCount );
      counter += readCount;
      this.position += readCount;
     }
    return counter;
   }

  // See InputStream.
  @Override
  public int available()
      throws IOException
   {
    // Adds compressed bytes still buffered to raw bytes the source reports, so this is only an
    // estimate of what reads will return; the result is clamped at zero.
    int
        ret =
        this.remaining() +
            this.source
                .available();
    return ret > 0 ? ret : 0;
   }

  // See InputStream.
  @Override
  public void close()
      throws IOException
   {
    // The source is closed, and so is a compressor that has not finished yet.
    if( this.compressor != null )
      this.compressor.close();
    this.source.close();
    this.source = null;
   }

  // Fills the buffer with compressed data.
  private void fillBuffer()
      throws IOException
   {
    // The buffer is emptied first, so if the compressor is already gone, remaining() stays zero
    // and read treats this as the end of the data.
    this.count =
        0;
    this.position =
        0;
    if( this.compressor == null )
      return;
    // A chunk written and flushed may produce no compressed output yet, so source chunks keep
    // being read until some output appears or the source ends.
    while( this.remaining() == 0 )
     {
      byte[] chunk =
          new byte[65536 * 4];
      int
          len =
          this.source
              .read(
                  chunk,
                  0,
                  chunk.length );
      if( len > 0 )
       {
        this.compressor
            .write(
                chunk, 0, len );
        this.compressor
            .flush();
        // The buffer is replaced only when output has bytes; otherwise the loop reads another
        // chunk.
        if( this.output.size() > 0 )
         {
          this.buffer = this.output.toByteArray();
          this.count = this.buffer.length;
          this.output
              .reset();
         }
       } else
       {
        // A read of zero or fewer bytes while the source still reports available bytes is retried
        // rather than taken as the end.
        if( this.source.available() != 0 )
          continue;
        // finish() writes the remaining compressed data and trailer into output; setting
        // compressor to null makes every later fillBuffer return at once with an empty buffer.
        this.compressor.flush();
        this.compressor.finish();
        this.compressor.close();
        this.compressor = null;
        chunk = this.output
            .toByteArray();
        if( chunk.length > 0 )
         {
          this.buffer = chunk;
          this.count =
              chunk.length;
         }
        // The loop ends even when finishing produced no bytes; remaining() is then zero and read
        // returns the end marker.
        break;
       }
     }
   }

  // Number of bytes left in the buffer.
  private int remaining()
   {
    // position never passes count, since read advances it by at most remaining().
    return this.count - this.position;
   }

  // Private members.
  private InputStream
      source =
      null;
  private ByteArrayOutputStream
      output =
      new ByteArrayOutputStream();
  private byte[]
      buffer =
      CommonConstants.EMPTY_BYTES;
  private byte[]
      singleByte =
      new byte[1];
  private int
      count =
      0;
  private int
      position =
      0;
  DeflaterOutputStream
      compressor =
      null; // compressor.
 };
