package NorviRix;

/**
 * Buffers the text of a script.
 */
public class ScriptBuilder implements Cloneable {

  /**
   * Constructor.
   */
  public ScriptBuilder() {
    this.reset();
  }

  /**
   * Resets the buffer.
   */
  public void reset() {
    // -1 and 0 are the reset state; the constructor also starts from them.
    this.mark = -1;
    this.depth = 0;
    this.buffer.clear();
  }

  /** Sets the depth. */
  public void setDepth(int d) {
    this.depth = d;
  }

  /**
   * Appends string to the buffer.
   */
  public void append(String obj) {
    this.buffer.append(obj);
  }

  /** Clones this object. */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /** The text buffer. */
  private ScriptTextBuffer buffer = new ScriptTextBuffer();

  // Private fields
  private int depth;
  private int mark;
}
