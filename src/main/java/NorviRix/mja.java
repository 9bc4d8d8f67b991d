package NorviRix;

/**
 * Shared constants.
 */
class mja {
  /** The shared empty byte array. */
  public static final byte[] bw = new byte[0];
}
