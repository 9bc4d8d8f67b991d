package NorviRix;

/**
 * The base of the key builders: encodingMode is the TextUtil mode their keys are encoded in, or
 * -1 to leave keys as they are.
 */
abstract class KeyEncoderBase {
  protected int encodingMode = -1;
}
