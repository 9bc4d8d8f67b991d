package NorviRix;

/**
 * Base of the contents that write a form of a content source to that source's output.
 */
abstract class ContentWrapper {
  protected final ContentSource source;

  ContentWrapper(ContentSource orig) {
    this.source = orig;
  }

  /** Writes the content to the source's output. */
  public abstract void writeContent();

  /** The content's length. */
  public abstract long length();
}
