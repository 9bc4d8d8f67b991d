/*
 * Declares twelve parse-event callbacks, each with the same name and arguments as an
 * XmlEventHandler method minus its "on" prefix, such as cdata for onCData.
 */
package NorviRix;

/**
 * @exclude
 * The parse events that an EventForwarder passes on to its user.
 */
public interface XmlEventListener {
  void endElement(String name);
  void characters(String data);
  void startElement(String name, String nameUri, String prefix, boolean isEmpty);
  void entityReference(String name);
  void cdata(int cdataSection, String data);
  void namespaces(String template, String[] userNamespaces);
  void publicId(String publicId);
  void rawText(String data);
  void comment(String comment);
  void attribute(String name, String value);
  void docType(String name, String internalSubset, String systemId, boolean userDTD);
  void processingInstruction(String publicId, String data);
}
