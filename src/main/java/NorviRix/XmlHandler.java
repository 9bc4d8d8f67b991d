/*
 * Declares the callbacks that XmlParser invokes while it reads; XmlParser calls every one of these
 * twelve methods.
 */
package NorviRix;

/**
 * Receives the events an XmlParser raises, in document order.
 */
public interface XmlHandler {
  void onText(String text);
  void onDocumentStart(String encoding);
  void onEndElement(String namespace, String element, String qName, boolean isEmpty);
  void onComment(String comment);
  void onError(int errorCode, String errorText);
  void onCdata(String data);
  void onDoctype(String data);
  void onSkippedEntity(String entityName);
  void onAttribute(String name, String value);
  void onStartTagAttributes(String element, String[] attributeNames);
  /**
   * XmlParser passes the same qualified name as element and qName, and always passes false for
   * isEmpty.
   */
  void onStartElement(String namespace, String element, String qName, boolean isEmpty);
  void onLocation(String publicId, String systemId);
}
