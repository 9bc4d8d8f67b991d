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
  public void a(DerReader buf) {
    buf.d();
    tag = buf.f();
    buf.A();
    encoded = buf.e();
  }
}
