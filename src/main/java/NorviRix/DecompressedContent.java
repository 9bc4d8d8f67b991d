/*
 * Decodes a length-prefixed content element from a byte buffer and writes its octet strings to a
 * sink, resuming across calls when the buffer runs short. totalLength is -2 until the tag and
 * length have been read, and -1 when the content ends with a marker instead of a known length.
 */
package NorviRix;

class DecompressedContent extends ContentPart {

  ByteSink output = null;
  int bytesWritten = 0;

  private long totalLength = -2;
  private long consumed = 0;

  public DecompressedContent() {
    contentType = 4;
  }

  public DecompressedContent(ByteSink output) {
    contentType = 4;
    this.output = output;
    bytesWritten = 0;
  }

  /**
   * Returns the offset to resume from: on any read failure it is the start of the element that
   * failed, while totalLength, consumed and bytesWritten keep their progress for the next call.
   */
  @Override
  public int decompress(byte[] data, int order) throws ComponentException {
    if (complete) {
      return order;
    }

    byte[] bytes;
    ByteReader c = new ByteReader(data, order);

    if (totalLength == -2) {
      try {
        c.readTag();
        totalLength = c.readLength();
      } catch (Exception ex) {
        return order;
      }
    }

    if (totalLength == -1) {
      // read chunked content
      while (!c.atEndOfContents()) {
        try {
          order = c.getPosition();
          bytes = c.readOctets();
          bytesWritten += bytes.length;
          output.write(bytes, 0, bytes.length);
        } catch (Exception ex) {
          return order;
        }
      }

      complete = true;
      // The two added bytes step past the end-of-contents marker.
      return c.getPosition() + 2;
    } else {
      // read unchunked content
      while (consumed < totalLength) {
        try {
          order = c.getPosition();
          bytes = c.readOctets();
          // consumed counts every byte read from the buffer, headers included, while bytesWritten
          // counts only payload.
          consumed += c.getPosition() - order;
          bytesWritten += bytes.length;
          output.write(bytes, 0, bytes.length);
        } catch (Exception ex) {
          return order;
        } // end try
      } // end while

      complete = true;
      return c.getPosition();
    } // end if/else chunked
  }

  @Override
  public void append(ContentChunk part) throws ComponentException {
    throw new ComponentException(702, "CompressedDataContent.append() is not supported.");
  }

}
