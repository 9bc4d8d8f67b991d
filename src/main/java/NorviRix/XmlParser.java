/*
 * Reads a whole XML string with a StAX stream reader and turns its events into XmlHandler calls in
 * document order, after onLocation and onDocumentStart. Consecutive text chunks are buffered and
 * handed over as one onText just before the next non-text event. The reader is kept only while
 * parse runs, so the attribute getters serve callbacks made from inside it.
 */
package NorviRix;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Parses a whole XML text with the JDK's parser and raises the XmlHandler events. While
 * onStartElement runs, the attribute getters, line and getColumn() describe that start tag.
 */
public class XmlParser implements XMLStreamConstants {
  /**
   * The line of the current event.
   */
  public int line = 0;

  private final XmlHandler handler;
  private final Object owner;
  private final Map<String, String> config = new HashMap<>();
  private XMLStreamReader reader;
  private int column = 0;
  private String content = null;

  public XmlParser(XmlHandler handler, Object owner) {
    this.handler = handler;
    this.owner = owner;
  }

  /**
   * Sets the defaults: the parsed text is kept (CacheContent=true).
   */
  public void initialize() {
    config.clear();
    config.put("cachecontent", "true");
    content = null;
  }

  /**
   * Takes a "Name=Value" setting; CacheContent=false parses as a stream and keeps no text.
   */
  public void setConfig(String setting) {
    // The key is the text before the first '=', trimmed and lowercased, and the value is the
    // trimmed rest: " CacheContent = false" stores cachecontent=false, and a setting without '='
    // stores an empty value.
    int eq = setting.indexOf('=');
    config.put(setting.substring(0, eq < 0 ? setting.length() : eq).trim().toLowerCase(), eq < 0 ? "" : setting.substring(eq + 1).trim());
  }

  public void parse(String xmlText) throws Exception {
    // The cachecontent entry, lowercased by setConfig, decides whether xmlText is kept.
    content = StringUtil.toBoolean(config.get("cachecontent"), true) ? xmlText : null;
    XMLInputFactory f = XMLInputFactory.newFactory();
    // External entities are not loaded and entity references are not replaced, so references reach
    // the loop as ENTITY_REFERENCE events.
    f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    f.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, false);
    try {
      // A factory that rejects this property throws IllegalArgumentException, which is ignored so
      // parsing goes on without it.
      f.setProperty("http://java.sun.com/xml/stream/properties/report-cdata-event", true);
    } catch (IllegalArgumentException e) {
    }
    StringBuilder text = new StringBuilder();
    try {
      reader = f.createXMLStreamReader(new StringReader(xmlText));
      handler.onLocation(reader.getLocation().getPublicId(), reader.getLocation().getSystemId());
      handler.onDocumentStart(reader.getCharacterEncodingScheme());
      while (reader.hasNext()) {
        int type = reader.next();
        // These are updated before each event, so handler code can read line and getColumn() for
        // it.
        line = reader.getLocation().getLineNumber();
        column = reader.getLocation().getColumnNumber();
        // Adjacent text events are joined, so each text run arrives in one onText call.
        if (type == CHARACTERS || type == SPACE) {
          text.append(reader.getText());
          continue;
        }
        // Every non-text event, END_DOCUMENT included, first flushes the buffered run, so text
        // before the document's end is still delivered.
        if (text.length() > 0) {
          handler.onText(text.toString());
          text.setLength(0);
        }
        switch (type) {
          case START_ELEMENT:
            // Names are collected first; onStartElement, onStartTagAttributes and one onAttribute
            // per attribute then follow in that order.
            String[] names = new String[reader.getAttributeCount()];
            for (int i = 0; i < names.length; i++) {
              names[i] = getAttributeName(i);
            }
            handler.onStartElement(reader.getNamespaceURI(), qname(), qname(), false);
            handler.onStartTagAttributes(qname(), names);
            for (int i = 0; i < names.length; i++) {
              handler.onAttribute(names[i], getAttributeValue(i));
            }
            break;
          case END_ELEMENT:
            handler.onEndElement(reader.getNamespaceURI(), qname(), qname(), false);
            break;
          case CDATA:
            handler.onCdata(reader.getText());
            break;
          case COMMENT:
            handler.onComment(reader.getText());
            break;
          case DTD:
            handler.onDoctype(reader.getText());
            break;
          case ENTITY_REFERENCE:
            handler.onSkippedEntity(reader.getLocalName());
            break;
          default:
            break;
        }
      }
    } catch (XMLStreamException e) {
      // The handler hears the error as code 1000 before it is rethrown; text still buffered is not
      // delivered.
      handler.onError(1000, e.getMessage());
      throw e;
    } finally {
      // Clearing the reader ends the window in which the attribute getters describe a start tag.
      reader = null;
    }
  }

  public int getColumn() {
    return column;
  }

  public int getAttributeCount() {
    return reader == null ? 0 : reader.getAttributeCount();
  }

  public String getAttributeName(int index) {
    String prefix = reader.getAttributePrefix(index);
    String local = reader.getAttributeLocalName(index);
    // A prefixed attribute reads as prefix:local, for example xml:lang.
    return (prefix == null || prefix.length() == 0) ? local : prefix + ":" + local;
  }

  public String getAttributeValue(int index) {
    return reader.getAttributeValue(index);
  }

  /**
   * The value of the named attribute of the current start tag, or "" when it has none.
   */
  public String getAttribute(String name) {
    // The first attribute whose qualified name equals name wins; an absent attribute and an empty
    // one both give "".
    for (int i = 0; i < getAttributeCount(); i++) {
      if (getAttributeName(i).equals(name)) {
        return getAttributeValue(i);
      }
    }
    return "";
  }

  private String qname() {
    String prefix = reader.getPrefix();
    return (prefix == null || prefix.length() == 0) ? reader.getLocalName() : prefix + ":" + reader.getLocalName();
  }
}
