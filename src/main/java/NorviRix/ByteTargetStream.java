package NorviRix;

/**
 * Base of the output streams that pass written bytes on; a stream is itself a target.
 */
abstract class ByteTargetStream implements ByteTarget {
  @Override
  public abstract void writeBytes(byte[] buffer, int offset, int len);
}
