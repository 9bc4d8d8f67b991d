/*
 * Exercises the event forwarder, which takes XML text through writeChars or writeRaw and parses it
 * on flushBuffer and close. It forwards each parse event to a listener and keeps the declaration,
 * root, namespace, attribute and element data for reading back afterwards. A recording proxy turns
 * every listener call into a string, so event order can be compared as a list. Further tests cover
 * detaching the listener, parse errors surfacing as XPathException, and load with path lookups.
 */
package NorviRix;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class EventForwarderTest {
  private final List<String> events = new ArrayList<>();
  /**
   * Each call on the proxy is logged as the method name followed by Arrays.deepToString of its
   * arguments.
   */
  private final XmlEventListener recorder = (XmlEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] {XmlEventListener.class}, (p, m, a) -> events.add(m.getName() + Arrays.deepToString(a)));

  @Test
  void forwardsEventsAndReadsBack() {
    EventForwarder f = new EventForwarder(recorder);
    char[] head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><p:a xmlns:p=\"urn:x\"><b k=\"1\"/>te".toCharArray();
    f.writeChars(head, 0, head.length);
    f.flushBuffer();
    // Inside <p:a> the declaration is in scope; the text run may still go on, so it is held back.
    assertEquals("p", f.resolveName("urn:x"));
    assertEquals("urn:x", f.resolveValue("p"));
    assertFalse(f.isDefined("q"));
    assertEquals(List.of("namespaces[p:a, [p=urn:x]]", "startElement[p:a, urn:x, p, false]",
        "startElement[b, , , true]", "attribute[k, 1]", "endElement[b]"), events);
    f.writeRaw("xt<!--c--><![CDATA[<z>]]></p:a>");
    f.close();
    // The five events already checked are skipped; "te" and "xt" arrive as one characters event.
    assertEquals(List.of("characters[text]", "comment[c]", "cdata[1, <z>]", "endElement[p:a]"), events.subList(5, 9));
    assertEquals("p:a", f.getRootName());
    assertEquals("1.0", f.getVersion());
    assertEquals("UTF-8", f.getEncoding());
    assertEquals("urn:x", f.getNamespace());
    assertEquals(1, f.getAttributeCount());
    assertEquals("k", f.getAttributeName(0));
    assertEquals("1", f.getAttributeValue(0));
    assertEquals(2, f.getElementCount());
    // The first element's value joins the text and the CDATA content, and the self-closing b is
    // reported as empty.
    assertEquals("text<z>", f.getElementValue(0));
    assertEquals("empty", f.getElementKind(1));
  }

  @Test
  void removedListenerGetsNoMoreEvents() {
    EventForwarder f = new EventForwarder(recorder);
    f.writeRaw("<a><b>1</b>");
    f.flushBuffer();
    // After the listener is removed, parsing goes on: c still counts toward the three elements,
    // but nothing after endElement[b] is recorded.
    f.setListener(null);
    f.writeRaw("<c/></a>");
    f.close();
    assertEquals(List.of("startElement[a, , , false]", "startElement[b, , , false]", "characters[1]", "endElement[b]"), events);
    assertEquals(3, f.getElementCount());
  }

  @Test
  void malformedXmlAndSettingsMidParseGiveXPathException() {
    EventForwarder f = new EventForwarder(recorder);
    f.writeRaw("<a><b></a>");
    XPathException e = assertThrows(XPathException.class, f::flushBuffer);
    assertTrue(e.getCause() instanceof XmlException);
    // Once a parse has failed, changing a setting also raises XPathException.
    assertThrows(XPathException.class, () -> f.setFlagOne(false));
    EventForwarder g = new EventForwarder();
    g.writeRaw("<a>");
    g.flushBuffer();
    // An element left open at close is an error.
    assertThrows(XPathException.class, g::close);
  }

  @Test
  void loadSelectsByPath() {
    EventForwarder f = new EventForwarder();
    // The single-quoted ID holds a '>' and the fragment spans a newline; getXmlFragment must give
    // it back unchanged.
    String assertion = "<saml:Assertion xmlns:saml=\"urn:s\" ID='x>y'>\n <saml:N>b&amp;c</saml:N><e/></saml:Assertion>";
    f.load("<s:Envelope xmlns:s=\"urn:e\"><s:Body><R><T>" + assertion + "</T></R><R><V>t=1&amp;p=</V></R></s:Body></s:Envelope>");
    assertTrue(f.hasNode("/Envelope/Body/R/V/"));
    assertTrue(f.hasNode("/s:Envelope/s:Body"));
    assertFalse(f.hasNode("/S:Body"));
    f.select("/Envelope/Body/R/V/");
    // getValue returns the text with &amp; turned back into '&'.
    assertEquals("t=1&p=", f.getValue());
    f.select("/Envelope/Body/R/T/Assertion");
    assertEquals(assertion, f.getXmlFragment());
    assertThrows(XPathException.class, () -> f.select("/Envelope/Body/Nope"));
    // Non-XML input loads without throwing and leaves no nodes to find.
    f.load("Connection refused");
    assertFalse(f.hasNode("/Envelope"));
  }
}
