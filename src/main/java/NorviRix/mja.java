package NorviRix;

/**
 * Shared constants.
 */
final class mja {
  /** The shared empty byte array. */
  static final byte[] bw = new byte[0];

  private mja() {
  }
}
