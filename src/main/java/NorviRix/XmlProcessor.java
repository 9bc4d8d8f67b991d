package NorviRix;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * @exclude
 * A push parser over the JDK's XML parser. Text is fed through writeChars/writeRaw; flushBuffer
 * raises the XmlEventHandler events for everything complete so far and close ends the document.
 * It also keeps a loaded document (load) that simple paths select from.
 */
public class XmlProcessor implements XMLStreamConstants {
  /**
   * Raised by the owner around its setup calls; the settings may change while it is set.
   */
  public boolean configuring = false;

  private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?");
  private static final Pattern DOCTYPE = Pattern.compile(
    "<!DOCTYPE\\s+([^\\s\\[>]+)(?:\\s+PUBLIC\\s+[\"']([^\"']*)[\"']\\s+[\"']([^\"']*)[\"']|\\s+SYSTEM\\s+[\"']([^\"']*)[\"'])?\\s*(?:\\[(.*)\\])?", Pattern.DOTALL);

  private final XmlEventHandler _handler;
  private final Object _owner;
  private boolean _entityDecode = false;
  private boolean _elementToValue = true;
  private boolean _attributeToValue = true;
  private boolean _datesToIso = true;
  private String _stringValue = "";

  // The text of the document being fed, and how many of its events were already raised.
  private final StringBuilder _input = new StringBuilder();
  private boolean _parsing = false;
  private int _emitted = 0;

  // What the last parse read; rebuilt by every parse of the fed text.
  private List<XmlAttribute> _attributes = new ArrayList<>();
  private List<XmlElement> _elements = new ArrayList<>();
  private final Deque<XmlElement> _open = new ArrayDeque<>();
  private final List<String[]> _scope = new ArrayList<>();
  private String _rootName = "", _version = "", _encoding = "", _publicId = "", _systemId = "", _namespace = "";
  private int _scan = 0, _cdata = 0;

  // The loaded document.
  private String _source = null;
  private Node _root = null;
  private Node _current = null;

  public XmlProcessor(XmlEventHandler handler, Object owner) {
    _handler = handler;
    _owner = owner;
  }

  private void checkSetting() {
    if (_parsing && !configuring) {
      throw new XmlException(1001, "The setting cannot change while a document is being parsed.");
    }
  }

  public void setEntityDecode(boolean value) { checkSetting(); _entityDecode = value; }
  public void setElementToValue(boolean value) { checkSetting(); _elementToValue = value; }
  public void setAttributeToValue(boolean value) { checkSetting(); _attributeToValue = value; }
  public void setConvertDatesToIso(boolean value) { checkSetting(); _datesToIso = value; }
  public void setStringValue(String value) { checkSetting(); _stringValue = value == null ? "" : value; }

  public List<XmlAttribute> getAttributes() { return _attributes; }
  public List<XmlElement> getElements() { return _elements; }
  public String getRootName() { return _rootName; }
  public String getVersion() { return _version; }
  public String getEncoding() { return _encoding; }
  public String getPublicId() { return _publicId; }
  public String getSystemId() { return _systemId; }
  public String getNamespace() { return _namespace; }

  public void writeChars(char[] source, int start, int length) {
    writeRaw(new String(source, start, length));
  }

  public void writeRaw(String data) {
    _input.append(data);
    _parsing = true;
  }

  /**
   * Raises the events of everything fed so far that is complete; an error that only more text
   * could mend waits for the next flush or the close.
   */
  public void flushBuffer() {
    if (_input.length() > 0) {
      parse(false);
    }
  }

  /**
   * Ends the document: the rest of its events are raised and any error is final. What was read
   * stays readable; the next write starts a new document.
   */
  public void close() {
    if (!_parsing) {
      return;
    }
    try {
      parse(true);
    } finally {
      _input.setLength(0);
      _emitted = 0;
      _parsing = false;
    }
  }

  public String resolveName(String namespace) {
    for (int i = _scope.size() - 1; i >= 0; i--) {
      if (_scope.get(i)[1].equals(namespace)) {
        return _scope.get(i)[0];
      }
    }
    return null;
  }

  public String resolveValue(String name) {
    for (int i = _scope.size() - 1; i >= 0; i--) {
      if (_scope.get(i)[0].equals(name)) {
        return _scope.get(i)[1];
      }
    }
    return null;
  }

  public boolean isDefined(String name) {
    return resolveValue(name) != null;
  }

  private XMLInputFactory factory(boolean coalesce, boolean decode) {
    XMLInputFactory f = XMLInputFactory.newFactory();
    f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
    f.setProperty(XMLInputFactory.IS_COALESCING, coalesce);
    f.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES, decode);
    f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    try {
      f.setProperty("http://java.sun.com/xml/stream/properties/ignore-external-dtd", true);
      f.setProperty("http://java.sun.com/xml/stream/properties/report-cdata-event", true);
    } catch (IllegalArgumentException e) {
    }
    return f;
  }

  /**
   * Parses the whole fed text again, rebuilding the state and raising only the events not raised
   * before. A text run is held back until the next event is read, since at the end of the fed
   * text it may go on.
   */
  private void parse(boolean last) {
    String text = _input.toString();
    _attributes = new ArrayList<>();
    _elements = new ArrayList<>();
    _open.clear();
    _scope.clear();
    _rootName = _publicId = _systemId = _namespace = "";
    _scan = _cdata = 0;
    int index = 0;
    Runnable pending = null;
    try {
      XMLStreamReader r = factory(false, _entityDecode).createXMLStreamReader(new StringReader(text));
      _version = str(r.getVersion());
      _encoding = str(r.getCharacterEncodingScheme());
      while (r.hasNext()) {
        int type = r.next();
        Runnable event = read(r, type, text);
        if (event == null) {
          continue;
        }
        if (pending != null) {
          pending.run();
          _emitted++;
          pending = null;
        }
        if (index++ >= _emitted) {
          if (type == CHARACTERS || type == SPACE) {
            pending = event;
          } else {
            event.run();
            _emitted++;
          }
        }
      }
    } catch (XMLStreamException e) {
      boolean atEnd = e.getLocation() != null && e.getLocation().getCharacterOffset() >= text.length();
      if (!last && atEnd) {
        return;
      }
      if (pending != null) {
        pending.run();
        _emitted++;
      }
      throw new XmlException(1000, e.getMessage());
    }
    if (pending != null) {
      pending.run();
      _emitted++;
    }
  }

  private Runnable read(XMLStreamReader r, int type, String text) {
    switch (type) {
      case START_ELEMENT: {
        String name = qname(r.getPrefix(), r.getLocalName());
        String uri = str(r.getNamespaceURI());
        String prefix = str(r.getPrefix());
        _scan = tagEnd(text, nextTag(text, _scan));
        boolean empty = text.charAt(_scan - 2) == '/';
        if (_rootName.length() == 0) {
          _rootName = name;
          _namespace = uri;
        }
        String[] decls = new String[r.getNamespaceCount()];
        for (int i = 0; i < decls.length; i++) {
          String p = str(r.getNamespacePrefix(i));
          decls[i] = p + "=" + str(r.getNamespaceURI(i));
          _scope.add(new String[] { p, str(r.getNamespaceURI(i)), String.valueOf(_open.size()) });
        }
        List<XmlAttribute> attrs = new ArrayList<>();
        for (int i = 0; i < r.getAttributeCount(); i++) {
          attrs.add(new XmlAttribute(qname(r.getAttributePrefix(i), r.getAttributeLocalName(i)),
            iso(r.getAttributeValue(i)), r.getAttributeType(i)));
        }
        _attributes = attrs;
        XmlElement element = new XmlElement(name, empty ? "empty" : "element", _stringValue);
        _elements.add(element);
        _open.push(element);
        return () -> {
          if (decls.length > 0) {
            _handler.onNamespaces(name, decls);
          }
          _handler.onStartElement(name, uri, prefix, empty);
          if (_attributeToValue) {
            for (XmlAttribute a : attrs) {
              _handler.onAttribute(a.getName(), a.getValue());
            }
          }
        };
      }
      case END_ELEMENT: {
        String name = qname(r.getPrefix(), r.getLocalName());
        XmlElement element = _open.pop();
        String depth = String.valueOf(_open.size());
        _scope.removeIf(d -> d[2].equals(depth));
        if (!"empty".equals(element.getKind())) {
          _scan = tagEnd(text, nextTag(text, _scan));
        }
        String value = iso(element.text.toString());
        element.text.setLength(0);
        element.text.append(value);
        return () -> _handler.onEndElement(name);
      }
      case CHARACTERS:
      case SPACE:
      case CDATA: {
        String data = r.getText();
        if (_open.isEmpty()) {
          return () -> _handler.onRawText(data);
        }
        if (_elementToValue) {
          _open.peek().text.append(data);
        }
        if (type == CDATA) {
          int section = ++_cdata;
          return () -> _handler.onCData(section, data);
        }
        return () -> _handler.onCharacters(data);
      }
      case COMMENT: {
        String data = r.getText();
        return () -> _handler.onComment(data);
      }
      case PROCESSING_INSTRUCTION: {
        String target = r.getPITarget();
        String data = str(r.getPIData());
        return () -> _handler.onProcessingInstruction(target, data);
      }
      case ENTITY_REFERENCE: {
        String name = r.getLocalName();
        return () -> _handler.onEntityReference(name);
      }
      case DTD: {
        Matcher m = DOCTYPE.matcher(r.getText());
        if (!m.find()) {
          return null;
        }
        String name = m.group(1);
        String subset = str(m.group(5)).trim();
        _publicId = str(m.group(2));
        _systemId = str(m.group(3) != null ? m.group(3) : m.group(4));
        String publicId = _publicId;
        String systemId = _systemId;
        return () -> {
          if (publicId.length() > 0) {
            _handler.onPublicId(publicId);
          }
          _handler.onDocType(name, subset, systemId, subset.length() > 0);
        };
      }
      default:
        return null;
    }
  }

  /**
   * Keeps text as the document to select from; text that is not XML leaves it empty.
   */
  public void load(String text) {
    clear();
    if (text == null) {
      return;
    }
    try {
      XMLStreamReader r = factory(true, true).createXMLStreamReader(new StringReader(text));
      Deque<Node> open = new ArrayDeque<>();
      Node root = null;
      int scan = 0;
      while (r.hasNext()) {
        int type = r.next();
        if (type == START_ELEMENT) {
          Node n = new Node(qname(r.getPrefix(), r.getLocalName()), r.getLocalName());
          n.begin = nextTag(text, scan);
          scan = tagEnd(text, n.begin);
          n.end = text.charAt(scan - 2) == '/' ? scan : -1;
          if (open.isEmpty()) {
            root = n;
          } else {
            open.peek().children.add(n);
          }
          open.push(n);
        } else if (type == END_ELEMENT) {
          Node n = open.pop();
          if (n.end < 0) {
            scan = tagEnd(text, nextTag(text, scan));
            n.end = scan;
          }
        } else if (type == CHARACTERS || type == CDATA || type == SPACE) {
          for (Node n : open) {
            n.text.append(r.getText());
          }
        }
      }
      _source = text;
      _root = root;
    } catch (XMLStreamException e) {
      // Not XML: the document stays empty.
    }
  }

  public void clear() {
    _source = null;
    _root = null;
    _current = null;
  }

  public boolean hasNode(String path) {
    return find(path) != null;
  }

  public void select(String path) {
    Node n = find(path);
    if (n == null) {
      throw new XmlException(1002, "The path was not found: " + path);
    }
    _current = n;
  }

  /**
   * The selected element's text content, entities decoded.
   */
  public String getValue() {
    return _current == null ? "" : _current.text.toString();
  }

  /**
   * The selected element exactly as it stands in the loaded text.
   */
  public String getXmlFragment() {
    return _current == null ? "" : _source.substring(_current.begin, _current.end);
  }

  /**
   * Steps are split on '/', empty ones ignored; the first matches the root. A step with a prefix
   * matches the name as written, one without matches the local name.
   */
  private Node find(String path) {
    List<String> steps = new ArrayList<>();
    for (String s : path.split("/")) {
      if (s.length() > 0) {
        steps.add(s);
      }
    }
    return (_root == null || steps.isEmpty()) ? null : match(_root, steps, 0);
  }

  private static Node match(Node node, List<String> steps, int i) {
    String step = steps.get(i);
    if (!step.equals(step.indexOf(':') >= 0 ? node.name : node.local)) {
      return null;
    }
    if (i == steps.size() - 1) {
      return node;
    }
    for (Node child : node.children) {
      Node found = match(child, steps, i + 1);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * The index of the next start or end tag from the given index, past comments, CDATA sections,
   * processing instructions and doctypes.
   */
  private static int nextTag(String s, int from) {
    for (int i = s.indexOf('<', from); i >= 0; i = s.indexOf('<', i + 1)) {
      if (s.startsWith("<!--", i)) {
        i = s.indexOf("-->", i);
      } else if (s.startsWith("<![CDATA[", i)) {
        i = s.indexOf("]]>", i);
      } else if (s.startsWith("<?", i)) {
        i = s.indexOf("?>", i);
      } else if (s.startsWith("<!", i)) {
        int b = s.indexOf('[', i);
        int g = s.indexOf('>', i);
        i = (b >= 0 && b < g) ? s.indexOf("]>", b) : g;
      } else {
        return i;
      }
      if (i < 0) {
        return -1;
      }
    }
    return -1;
  }

  /**
   * The index just past the '>' that ends the tag at the given index; quoted '>' is skipped.
   */
  private static int tagEnd(String s, int lt) {
    char quote = 0;
    for (int i = lt; i < s.length(); i++) {
      char c = s.charAt(i);
      if (quote != 0) {
        quote = (c == quote) ? 0 : quote;
      } else if (c == '"' || c == '\'') {
        quote = c;
      } else if (c == '>') {
        return i + 1;
      }
    }
    return s.length();
  }

  private String iso(String value) {
    return (_datesToIso && DATE.matcher(value).matches()) ? value.replace(' ', 'T') : value;
  }

  private static String qname(String prefix, String local) {
    return (prefix == null || prefix.length() == 0) ? local : prefix + ":" + local;
  }

  private static String str(String value) {
    return value == null ? "" : value;
  }

  private static class Node {
    final String name;
    final String local;
    final StringBuilder text = new StringBuilder();
    final List<Node> children = new ArrayList<>();
    int begin;
    int end;

    Node(String name, String local) {
      this.name = name;
      this.local = local;
    }
  }
}
