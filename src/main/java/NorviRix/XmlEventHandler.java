package NorviRix;

/**
 * @exclude
 * Receives the parse events that an XmlProcessor raises while it reads the text fed to it.
 */
public interface XmlEventHandler {
  void onEndElement(String name);
  void onCharacters(String data);
  void onStartElement(String name, String nameUri, String prefix, boolean isEmpty);
  void onEntityReference(String name);
  void onCData(int cdataSection, String data);
  void onNamespaces(String template, String[] userNamespaces);
  void onPublicId(String publicId);
  void onRawText(String data);
  void onComment(String comment);
  void onAttribute(String name, String value);
  void onDocType(String name, String internalSubset, String systemId, boolean userDTD);
  void onProcessingInstruction(String publicId, String data);
}
