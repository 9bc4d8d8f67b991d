package NorviRix;

/**
 * Encodes the message data with the channel settings, then writes the whole encoded buffer to the
 * channel's writer.
 */
final class EncodedWriteTask extends ChannelWriteDelegate
 {
  ///<summary>
  /// Delegate for writing encoded content to the specified channel.
  ///</summary>
  public EncodedWriteTask(
      EncodingChannel channelObject,
      MessageData messageData,
      boolean
      enableEncoding )
   {
    super(
        channelObject );
    this.messageData =
        messageData;
    this.enableEncoding =
        enableEncoding;
   }

  // Invoke the write method.
  @Override
  public void write()
      throws RuntimeException
   {
    byte[]
        encodedBuf =
        ChannelEncoder
            .encode(
                channel
                    .charset(),
                this.messageData
                    .text(),
                this.messageData
                    .start(),
                this.messageData
                    .count(),
                this.messageData
                    .format(),
                this.enableEncoding,
                channel
                    .isStrict() );

    this.channel
        .writer( )
        .writeBytes(
            encodedBuf,
            0,
            encodedBuf.length );
   }

  /**
   * Indicates the expected length of the write buffer.
   *
   * @return The buffer length. -1: unknown
   */
  @Override
  public long expectedLength()
   {
    // The length is reported as unknown because the encoded size exists only after run() has run.
    return -1L;
   }

  // Private members.
  private final MessageData
      messageData;
  private final boolean
      enableEncoding;
 }
