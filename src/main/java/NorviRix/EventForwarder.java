/*
 * Wraps an XmlProcessor and exposes its configuration, loading, path selection, reading and
 * writing, turning each XmlException into an XPathException. It is also the processor's event
 * handler: every on* callback is passed unchanged to the current XmlEventListener, and is dropped
 * when none is set. The constructor creates and configures the processor, so all other methods
 * depend on it; the attribute and element getters read whatever the processor holds after load or
 * select.
 */
package NorviRix;

/**
 * @exclude
 */
public class EventForwarder implements XmlEventHandler
{
    /**
     * Created in the constructor; only close checks it for null before use.
     */
    private XmlProcessor _processor = null;
    private XmlEventListener _listener = null;

    /**
     * @exclude
     */
    public EventForwarder()
    {
        // Chains to the full constructor with no listener and no owner.
        this(null);
    }

    /**
     * @exclude
     */
    public EventForwarder(XmlEventListener value)
    {
        this(value, null);
    }

    /**
     * @exclude
     */
    public EventForwarder(XmlEventListener value, Object owner)
    {
        _listener = value;

        try
        {
            // A null owner makes this forwarder its own owner, and the forwarder always receives
            // the processor's events.
            _processor = new XmlProcessor(this, (owner == null) ? this : owner);

            // The configuring flag is raised around the default settings below and lowered at the
            // end of the constructor.
            _processor.configuring = true;
            // Defaults: no entity decoding, elements and attributes mapped to values, dates
            // converted to ISO form, and an empty string value.
            _processor.setEntityDecode(false);

            _processor.setElementToValue(true);
            _processor.setAttributeToValue(true);

            _processor.setConvertDatesToIso(true);
            _processor.setStringValue("");
        }
        catch (XmlException xmle)
        {
        }
        _processor.configuring = false;
    }

    /**
     * @exclude
     */
    public void setListener(XmlEventListener value)
    {
        // The listener can be swapped or set to null at any time; only events after the change are
        // affected.
        _listener = value;
    }

    /**
     * @exclude
     */
    public void setFlagOne(boolean value)
    {
        try
        {
            // Toggles the element-to-value setting chosen as true in the constructor.
            _processor.setElementToValue(value);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void setFlagTwo(boolean value)
    {
        try
        {
            // Toggles the ISO date conversion chosen as true in the constructor.
            _processor.setConvertDatesToIso(value);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public int getAttributeCount()
    {
        // The attribute getters read the processor's current attribute list; indexes must be below
        // this count.
        return _processor.getAttributes().size();
    }

    /**
     * @exclude
     */
    public String getAttributeName(int index)
    {
        return _processor.getAttributes().get(index).getName();
    }

    /**
     * @exclude
     */
    public String getAttributeValue(int index)
    {
        return _processor.getAttributes().get(index).getValue();
    }

    /**
     * @exclude
     */
    public String getAttributeType(int index)
    {
        return _processor.getAttributes().get(index).getType();
    }

    /**
     * @exclude
     */
    public int getElementCount()
    {
        // The element getters read the processor's current element list; indexes must be below
        // this count.
        return _processor.getElements().size();
    }

    /**
     * @exclude
     */
    public String getElementName(int index)
    {
        return _processor.getElements().get(index).getName();
    }

    /**
     * @exclude
     */
    public String getElementValue(int index)
    {
        return _processor.getElements().get(index).getValue();
    }

    /**
     * @exclude
     */
    public String getElementKind(int index)
    {
        return _processor.getElements().get(index).getKind();
    }

    /**
     * @exclude
     */
    public String getRootName()
    {
        return _processor.getRootName();
    }

    /**
     * @exclude
     */
    public String getVersion()
    {
        return _processor.getVersion();
    }

    /**
     * @exclude
     */
    public String getEncoding()
    {
        return _processor.getEncoding();
    }

    /**
     * @exclude
     */
    public void setStringValue(String value)
    {
        try
        {
            _processor.setStringValue(value);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public String getPublicId()
    {
        return _processor.getPublicId();
    }

    /**
     * @exclude
     */
    public String getSystemId()
    {
        return _processor.getSystemId();
    }

    /**
     * @exclude
     */
    public String getNamespace()
    {
        return _processor.getNamespace();
    }

    /**
     * @exclude
     */
    public void writeChars(char[] source, int start, int length)
    {
        try
        {
            // Writes length characters of source starting at start.
            _processor.writeChars(source, start, length);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public String resolveName(String namespace)
    {
        try
        {
            return _processor.resolveName(namespace);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public String resolveValue(String name)
    {
        try
        {
            return _processor.resolveValue(name);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public boolean isDefined(String name)
    {
        try
        {
            return _processor.isDefined(name);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void writeRaw(String data)
    {
        try
        {
            _processor.writeRaw(data);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void flushBuffer()
    {
        try
        {
            _processor.flushBuffer();
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void close()
    {
        try
        {
            // The null check lets close run even when no processor exists.
            if (_processor != null)
            {
                _processor.close();
            }
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void load(String text)
    {
        // Text that is not XML leaves an empty document, in which no path is found.
        try
        {
            // Replaces the processor's document with this text before paths are selected.
            _processor.load(text);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void clear()
    {
        try
        {
            _processor.clear();
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public void select(String path)
    {
        // A path that matches no element of the loaded document throws.
        try
        {
            // Selection sets the position that getValue and getXmlFragment then read.
            _processor.select(path);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public boolean hasNode(String path)
    {
        try
        {
            return _processor.hasNode(path);
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public String getValue()
    {
        try
        {
            return _processor.getValue();
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    public String getXmlFragment()
    {
        try
        {
            return _processor.getXmlFragment();
        }
        catch (XmlException xmle)
        {
            throw new XPathException(xmle);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onEndElement(String name)
    {
        // Each on* method forwards its arguments unchanged to the matching listener method; with
        // no listener the event is ignored.
        if (_listener != null)
        {
            _listener.endElement(name);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onCharacters(String data)
    {
        if (_listener != null)
        {
            _listener.characters(data);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onStartElement(String name, String nameUri, String prefix, boolean isEmpty)
    {
        if (_listener != null)
        {
            _listener.startElement(name, nameUri, prefix, isEmpty);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onEntityReference(String name)
    {
        if (_listener != null)
        {
            _listener.entityReference(name);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onCData(int cdataSection, String data)
    {
        if (_listener != null)
        {
            // The section index is passed on along with the data.
            _listener.cdata(cdataSection, data);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onNamespaces(String template, String[] userNamespaces)
    {
        if (_listener != null)
        {
            _listener.namespaces(template, userNamespaces);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onPublicId(String publicId)
    {
        if (_listener != null)
        {
            _listener.publicId(publicId);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onRawText(String data)
    {
        if (_listener != null)
        {
            _listener.rawText(data);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onComment(String comment)
    {
        if (_listener != null)
        {
            _listener.comment(comment);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onAttribute(String name, String value)
    {
        if (_listener != null)
        {
            _listener.attribute(name, value);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onDocType(String name, String internalSubset, String systemId, boolean userDTD)
    {
        if (_listener != null)
        {
            _listener.docType(name, internalSubset, systemId, userDTD);
        }
    }

    /**
     * @exclude
     */
    @Override
    public void onProcessingInstruction(String publicId, String data)
    {
        if (_listener != null)
        {
            _listener.processingInstruction(publicId, data);
        }
    }
}
