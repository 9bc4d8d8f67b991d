package NorviRix;

/**
 * Base of the delegates that write to a channel.
 */
abstract class ChannelWriteDelegate {
  protected final EncodingChannel a;

  ChannelWriteDelegate(EncodingChannel channel) {
    this.a = channel;
  }

  /** Runs the write. */
  public abstract void a();

  /** The expected length of the write buffer, -1 when unknown. */
  public abstract long b();
}
