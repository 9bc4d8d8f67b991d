/*
 * Wraps a content source so that writing runs its input through ContentTransformer with the held
 * options and appends the whole result to the source's output.
 */
package NorviRix;

final class TransformedContent extends ContentWrapper {

  private final TransformOptions options;

  public TransformedContent(ContentSource orig, TransformOptions options) {
    super(orig);
    this.options = options;
  }

  @Override
  public void writeContent() throws RuntimeException {
    byte[] transformedData = new byte[0];
    try {
      transformedData = ContentTransformer.transform(source.getInput(), options, false, source.getMode(), source.getFlags());
    } catch (Exception ex) {
      // Any failure becomes a RuntimeException carrying the original message and cause.
      throw new RuntimeException(ErrorUtil.getMessage(ex), ex);
    }
    source.getOutput().append(transformedData, 0, transformedData.length);
  }


  @Override
  public long length() {
    // Reports the length from the options, not the size of the transformed bytes.
    return options.getLength();
  }

}
