package NorviRix;

/**
 * A part of a message's content that is decoded as its data arrives.
 */
abstract class ContentPart {
  /** The kind of content. */
  protected int contentType;
  /** Set once the whole part has been decoded. */
  protected boolean complete = false;

  /**
   * Decodes what it can of data from offset on; returns the offset after what was used, to call
   * again from there when more data arrives.
   */
  public abstract int decompress(byte[] data, int offset) throws ComponentException;

  /** Adds a chunk to the part. */
  public abstract void append(ContentChunk part) throws ComponentException;
}
