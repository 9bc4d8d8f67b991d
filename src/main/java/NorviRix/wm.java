package NorviRix;

/**
 * An element nested in an Asn1Element, kept as its identifier octet and its whole encoding.
 */
class wm {
  public int tag = -1;
  public byte[] encoded = mja.bw;

  public wm() {
  }

  /** Reads exactly one element from buf. */
  public void a(dn buf) {
    buf.d();
    tag = buf.f();
    buf.A();
    encoded = buf.e();
  }
}
