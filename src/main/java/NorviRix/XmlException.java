package NorviRix;

/**
 * An unchecked error of the XML and interchange layer, with its error code.
 */
public class XmlException extends RuntimeException {
  private final int code;

  public XmlException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
