package NorviRix;

/**
 * @exclude
 * An unchecked error of an XML read or path look-up; wraps the XmlException behind it.
 */
public class XPathException extends RuntimeException {
  public XPathException(XmlException cause) {
    super(cause.getMessage(), cause);
  }
}
