package NorviRix;

/**
 * A constructed value of a TaggedElement, kept as its content bytes.
 */
class ConstructedValue {
  public byte[] contents = CommonConstants.EMPTY_BYTES;

  public ConstructedValue() {
  }

  /** Reads the element at the cursor, which must carry the identifier octet tag. */
  public void decode(BerDecoder berIn, int tag) {
    int found = berIn.readTag();
    if (found != tag)
      throw new CodedError(BerCore.BAD_TAG, "BER: expected tag 0x" + Integer.toHexString(tag)
          + ", found 0x" + Integer.toHexString(found));
    contents = berIn.readOctets();
  }
}
