package NorviRix;

/**
 * An element nested in an Asn1Element, kept as its identifier octet and its whole encoding.
 */
class NestedElement {
  public int tag = -1;
  public byte[] encoded = CommonConstants.EMPTY_BYTES;

  public NestedElement() {
  }

  /** Reads exactly one element from buf. */
  public void decode(DerReader buf) {
    buf.markStart();
    tag = buf.peekTag();
    buf.readPrimitive();
    encoded = buf.markedBytes();
  }
}
