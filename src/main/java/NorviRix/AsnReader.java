package NorviRix;

/**
 * BER reader with enter/exit over nested elements.
 */
class AsnReader {
  private final BerCore core;

  public AsnReader(byte[] data, int offset) {
    core = new BerCore(data, offset);
  }

  /** Enters the element with the given identifier octet. */
  public void enter(int tag) {
    core.enter(tag);
  }

  /** True while the current element has content left. */
  public boolean hasMore() {
    return core.hasMore();
  }

  /** Identifier octet of the next element, not consumed. */
  public int peekTag() {
    return core.peekTag();
  }

  /** Returns to the parent element, skipping what is left unread. */
  public void exit() {
    core.leave();
  }
}
