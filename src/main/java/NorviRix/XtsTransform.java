package NorviRix;

/**
 * The transform of an XTS mode cipher, which holds the XTS settings of its data units.
 */
public abstract class XtsTransform implements CipherTransform {
  /** The tweak (data-unit number) of the first data unit. */
  protected long initialTweak;

  /** The length in bytes of one data unit; 0 means the whole message is one unit. */
  protected int dataUnitLength;

  public void setInitialTweak(long tweak) {
    initialTweak = tweak;
  }

  public void setDataUnitLength(int length) {
    dataUnitLength = length;
  }
}
