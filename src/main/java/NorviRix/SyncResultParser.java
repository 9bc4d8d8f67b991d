/*
 * Parses a sync document through parser callbacks into a list of SyncResult objects. A <sync>
 * element starts a result, <before> opens a new table, and <after> reuses the table its preceding
 * before block opened, or creates one. Inside these blocks, the first element names the table (or
 * a <table catalog schema name> element qualifies it), and its attributes become columns. Each
 * child element then becomes a SyncColumn added to the table's before or after list. The first
 * error stops all further handling and is thrown by fetchResults once parsing ends.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a sync result XML document into SyncResult objects.
 */
public class SyncResultParser implements XmlHandler
{
    private XmlParser parser;
    /**
     * Holds the first error found; both element handlers return at once while it is set.
     */
    private Exception error;

    private String query = null;
    private List<SyncResult> results = null;

    final static int PARSE_SYNC_STATE_NONE = 0;
    final static int PARSE_SYNC_STATE_BEFORE = 1;
    final static int PARSE_SYNC_STATE_AFTER = 2;
    final static int PARSE_SYNC_STATE_ROW = 3;
    final static int PARSE_SYNC_STATE_SYNC = 4;	
    /**
     * State moves NONE to SYNC on <sync>, to BEFORE or AFTER on those tags, to ROW on the table
     * element inside them, and back to NONE on </sync>.
     */
    private int state;

    private SyncResult currentResult = null;
    /**
     * Points at the before or after column list of the current table, so column end tags append to
     * the right side.
     */
    private List<SyncColumn> currentRows;
    /**
     * Name of the column element currently open in ROW state; its end tag must match this name
     * case-insensitively.
     */
    private String currentElement = "";
    /**
     * Cleared after every end tag and recreated lazily in onText, so text never carries over
     * between columns.
     */
    private StringBuilder textBuffer;
    private String currentType = "";

    /**
     * Constructor for a SyncResultParser.
     * @param queryText The XML document to parse.
     */
    public SyncResultParser(String queryText)
    {
        parser = new XmlParser(this, new Object());
        parser.initialize();
        parser.setConfig("CacheContent=false");

        this.state = PARSE_SYNC_STATE_NONE;
        this.query = queryText;
        results = new ArrayList();
        textBuffer = new StringBuilder();
    }

    /**
     * Parses the document and returns the sync results.
     * @return The parsed results.
     */
    public SyncResult[] fetchResults() throws Exception
    {
        // The handler callbacks run during this call, filling results and possibly setting error.
        parser.parse(query);

        if (this.error != null)
            throw this.error;

        return results.toArray(new SyncResult[0]);
    }

    /**
     * If the current parsing state is a row, then this will append the text to the current string value.
     * @param sText The text to append.
     */
    @Override
    public void onText(String sText)
    {
        // Text is collected only inside a row. Whitespace or text between block elements is
        // ignored.
        if (state == PARSE_SYNC_STATE_ROW)
        {
            if (textBuffer == null)
            {
                textBuffer = new StringBuilder();
            }
            textBuffer.append(StringUtil.normalize(sText));
        }
    }

    @Override
    public void onDocumentStart(String encoding)
    {

    }

    /**
     * Handles the end tag of an element, depending on its name and the current parsing state.
     */
    @Override
    public void onEndElement(String namespace, String element, String qName, boolean isEmpty)
    {
        if (error != null)
            return;

        String localname = stripNamespace(element);

        // When a column element closes, it adds a column with the buffered text, or "" if no text
        // arrived. For example, <id type="int">5</id> becomes SyncColumn("id", "5", "int").
        if ((state == PARSE_SYNC_STATE_ROW) && (localname.equalsIgnoreCase(this.currentElement)))
        {
            if (currentRows != null)
            {
            	currentRows.add(new SyncColumn(this.currentElement,
                    this.textBuffer == null ? "" : this.textBuffer.toString(),
                    this.currentType));
            }
        }
        else if (localname.equalsIgnoreCase("after"))
        {
            if (this.currentResult != null)
            {
                // Clearing the table means the next <before> or <after> starts a fresh table, so
                // before/after pairs don't mix.
                this.currentResult.currentTable = null;
            }
            state = PARSE_SYNC_STATE_AFTER;
        }
        else if (localname.equalsIgnoreCase("before"))
        {
            // The table is kept open here so that the following <after> block fills the same
            // table.
            state = PARSE_SYNC_STATE_BEFORE;
        }
        else if (localname.equalsIgnoreCase("sync"))
        {
            // Ending a sync drops the current result and row list; a later <before> or <after>
            // outside a new <sync> is then an error.
            this.currentResult = null;
            this.currentRows = null;
            state = PARSE_SYNC_STATE_NONE;
        }
        this.textBuffer = null;
    }

    @Override
    public void onComment(String sComment)
    {
        // Not processed.
    }

    @Override
    public void onError(int errorCode, String errorText)
    {
        // Not processed.
    }

    @Override
    public void onCdata(String data)
    {
        // Not processed.
    }

    @Override
    public void onDoctype(String data)
    {
        // Not processed.
    }

    @Override
    public void onSkippedEntity(String entityName)
    {
        // Not processed.
    }

    @Override
    public void onAttribute(String attrQname, String attrVal)
    {
        // Not processed.
    }

    @Override
    public void onStartTagAttributes(String element, String[] element2)
    {

    }

    /**
     * Handles the start tag of an element, depending on its name and the current parsing state.
     */
    @Override
    public void onStartElement(String namespace, String element, String qName, boolean isEmpty)
    {
        if (this.error != null)
            return;

        String localname = stripNamespace(element);

        // This check also rejects before/after blocks that appear before any <sync> has started.
        if (this.currentResult == null && (localname.equalsIgnoreCase("after") || localname.equalsIgnoreCase("before")))
        {
            this.error = new Exception(
                "The <before> and <after> blocks must be contained in <sync> blocks. " +
                "Error Position: (" + parser.line + "," + parser.getColumn() + ").");
            return;
        }
        else if (localname.equalsIgnoreCase("after"))
        {
            // An after block reuses the table opened by the before block that precedes it, or
            // creates one if none is open.
            if ((this.currentResult.currentTable) == null)
            {
                (this.currentResult.currentTable) = this.currentResult.addTable();
            }

            state = PARSE_SYNC_STATE_AFTER;

            // Once a table is marked upsert, later after blocks don't re-read the attribute. For
            // example, <after isupsert="true"> sets it.
            if (!(this.currentResult.currentTable).upsert)
            {
                for (int i = 0; i < parser.getAttributeCount(); i++)
                {
                    String tempAttr = null;
                    // Any failure while reading one attribute is swallowed, and the loop moves on
                    // to the next attribute.
                    try
                    {
                        tempAttr = identity(parser.getAttributeName(i));

                        if (StringUtil.equalsIgnoreCase(tempAttr, "isupsert") &&
                            (StringUtil.toBoolean(StringUtil.normalize(parser.getAttributeValue(i)), false)))
                        {
                            (this.currentResult.currentTable).upsert = true;
                            break;
                        }
                    }
                    catch (Exception ee) { }
                }
            }
        }
        else if (localname.equalsIgnoreCase("before"))
        {
            (this.currentResult.currentTable) = this.currentResult.addTable();
            state = PARSE_SYNC_STATE_BEFORE;
        }
        else if (localname.equalsIgnoreCase("sync"))
        {
            this.currentResult = new SyncResult();
            this.results.add(this.currentResult);
            state = PARSE_SYNC_STATE_SYNC;
        }
        else if (state == PARSE_SYNC_STATE_AFTER || state == PARSE_SYNC_STATE_BEFORE)
        {
            // The table is null when an element follows a closed </after> without a new before or
            // after block.
            if ((currentResult.currentTable) == null)
            {
                this.error = new Exception(
                    "The <before> and <after> blocks must be contained in <sync> blocks. " +
                    "More than one set of <before> and <after> blocks must appear in pairs. " +
                    "Error Position: (" + parser.line +
                    "," + parser.getColumn() + ").");
                return;
            }

            SyncResult wrapper = currentResult;
            SyncTable table = wrapper.currentTable;
            // The names are treated as captions only for an element named exactly "table" with
            // exactly three attributes, catalog, schema and name, in that order.
            boolean localsAreCaptions = false;

            String originalTableName = table.tableName;

            if (("table".equals(localname)) && (parser.getAttributeCount() == 3))
            {
                if (("catalog".equals(identity(parser.getAttributeName(0)))) &&
                    ("schema".equals(identity(parser.getAttributeName(1)))) &&
                    ("name".equals(identity(parser.getAttributeName(2)))))
                {
                    localsAreCaptions = true;
                }
            }

            if (localsAreCaptions)
            {
                table.catalog = StringUtil.normalize(parser.getAttributeValue(0));
                table.schema = StringUtil.normalize(parser.getAttributeValue(1));
                table.tableName = StringUtil.normalize(parser.getAttributeValue(2));
                table.qualified = true;
            }
            else if (originalTableName.length() == 0)
            {
                // The first element seen fixes the table name. The paired block must use the same
                // name, compared case-insensitively.
                table.tableName = localname;
            }
            else if (!originalTableName.equalsIgnoreCase(localname))
            {
                // The error is recorded, but this call still finishes; every later callback then
                // returns early.
                this.error = new Exception(
                    "The table name does not match. Expected: [" +
                    originalTableName + "]. " +
                    "Error Position: (" + parser.line +
                    "," + parser.getColumn() + ").");
            }

            this.currentRows = state == PARSE_SYNC_STATE_AFTER ? table.afterColumns : table.beforeColumns;

            if (!localsAreCaptions)
            {
                // Attributes on a plain table element become columns with an empty type. For
                // example, <orders id="5"> adds SyncColumn("id", "5", "").
                for (int i = 0; i < parser.getAttributeCount(); i++)
                {
                	this.currentRows.add(new SyncColumn(identity(parser.getAttributeName(i)), StringUtil.normalize(parser.getAttributeValue(i)), ""));
                }
            }

            state = PARSE_SYNC_STATE_ROW;
        }
        else if (state == PARSE_SYNC_STATE_ROW)
        {
            // Each child element of a row records its name and type attribute until its matching
            // end tag adds the column.
            this.currentElement = localname;
            this.currentType = parser.getAttribute("type");
        }
        else if (state != PARSE_SYNC_STATE_NONE)
        {
            // Only a non-before/after element directly inside <sync> reaches this branch. Elements
            // in NONE state, such as an enclosing root, are ignored.
            this.error = new Exception("Unexpected element encountered: [" + element + "]");
        }
    }

    @Override
    public void onLocation(String gpname, String sysname)
    {
        // Not processed.
    }

    /**
     * Drops everything up to the first colon, so "ns:after" becomes "after".
     */
    private static String stripNamespace(String localname)
    {
        int npos;
        if ((npos = localname.indexOf(':')) > -1)
        {
            localname = localname.substring(npos + 1);
        }

        return localname;
    }

    /**
     * Returns its argument unchanged.
     */
    private static String identity(String value)
    {
        return value;
    }
}
