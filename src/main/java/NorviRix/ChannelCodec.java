package NorviRix;

/**
 * Delegate interface of the pluggable codecs of the framework. It is used to process data buffers after read access
 * from or before write access to a channel. The codec can handle data in either direction.
 */
public abstract class
    ChannelCodec
    extends FrameworkDelegate
 {

  /**
   * Used to process data buffer after read ( decode : receiver mode ) or before write ( encode : sender mode ).
   *
   * @param context ( in, out ) Includes the buffer processor .
   * @throws CodecException Thrown when an error occurs.
   */
  public abstract void
  process(
      CodecContext context )
      throws CodecException;

  /**
   * Called to split
   * the buffer as it should be at decode (receipt).
   *
   * @param buffer ( in ) Raw data that needs to be processed.
   * @return The list of buffers that were processed. It may be one or more.
   * @throws CodecException Thrown when an error occurs.
   */
  public abstract byte[][]
  split(
      byte[] buffer )
      throws CodecException;

  /**
   * Called from the framework to combine the buffer
   * as it should be at encode (send).
   *
   * @param bufferList ( in ) The parts of the encoded data block.
   * @return The combined encoded buffer (data block).
   * @throws CodecException Thrown when an error occurs.
   */
  public abstract byte[]
  combine(
      byte[][]
          bufferList )
      throws CodecException;

 }
