package NorviRix;

/**
 * Shared constants.
 */
class CommonConstants {
  /** The shared empty byte array (the same array as mja.bw). */
  public static final byte[] EMPTY_BYTES = mja.bw;
}
