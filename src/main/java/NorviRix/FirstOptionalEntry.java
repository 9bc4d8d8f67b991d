package NorviRix;

/**
 * An entry of an OptionalListReader list; only its identifier octet is kept.
 */
class FirstOptionalEntry {
  public int tag = -1;

  public FirstOptionalEntry() {
  }

  /** Reads exactly one element. */
  public void read(AsnReader reader) {
    tag = reader.peekTag();
    reader.enter(tag);
    reader.exit();
  }
}
