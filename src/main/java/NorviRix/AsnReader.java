package NorviRix;

/**
 * BER reader with enter/exit over nested elements.
 */
class AsnReader {
  private final BerCore c;

  public AsnReader(byte[] data, int offset) {
    c = new BerCore(data, offset);
  }

  /** Enters the element with the given identifier octet. */
  public void enter(int tag) {
    c.enter(tag);
  }

  /** True while the current element has content left. */
  public boolean hasMore() {
    return c.hasMore();
  }

  /** Identifier octet of the next element, not consumed. */
  public int peekTag() {
    return c.peekTag();
  }

  /** Returns to the parent element, skipping what is left unread. */
  public void exit() {
    c.leave();
  }
}
