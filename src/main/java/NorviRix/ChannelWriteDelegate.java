package NorviRix;

/**
 * Base of the delegates that write to a channel.
 */
abstract class ChannelWriteDelegate {
  protected final EncodingChannel channel;

  ChannelWriteDelegate(EncodingChannel channel) {
    this.channel = channel;
  }

  /** Runs the write. */
  public abstract void write();

  /** The expected length of the write buffer, -1 when unknown. */
  public abstract long expectedLength();
}
