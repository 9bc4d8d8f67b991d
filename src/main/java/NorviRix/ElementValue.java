package NorviRix;

/**
 * Any other value of a TaggedElement, kept as its identifier octet and content bytes.
 */
class ElementValue {
  public int tag = -1;
  public byte[] contents = CommonConstants.EMPTY_BYTES;

  public ElementValue() {
  }

  /** Reads one whole element. */
  public void decode(BerDecoder berIn) {
    tag = berIn.readTag();
    contents = berIn.readOctets();
  }
}
