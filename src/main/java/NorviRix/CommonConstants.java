package NorviRix;

/**
 * Shared constants.
 */
class CommonConstants {
  /** The shared empty byte array. */
  public static final byte[] EMPTY_BYTES = new byte[0];
}
