package NorviRix;

/**
 * An entry of an OptionalListReader list; only its identifier octet is kept.
 */
class SecondOptionalEntry {
  public int tag = -1;

  public SecondOptionalEntry() {
  }

  /** Reads exactly one element. */
  public void read(AsnReader reader) {
    tag = reader.peekTag();
    reader.enter(tag);
    reader.exit();
  }
}
