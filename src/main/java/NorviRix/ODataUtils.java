package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains utility methods for building OData requests.
 */
public class ODataUtils
{
    /**
     * Populates the request options with the default values that all requests need to have.
     * @param conn The connection data.
     * @param rto The request options to populate.
     * @param immaterial Selects which of the two connection urls is set.
     * @throws AuthException For exceptions
     */
    public static void setRequestDefaults(ConnectionData conn, OptionMap rto, boolean immaterial) throws AuthException
    {
        // These fixed values overwrite whatever rto already held for these keys. InsertMode falls
        // back to "ADD" when the connection property is empty.
        rto.set("format", "JSON");
        rto.set("retryHeaderTimeToWaitName", "Retry-After");
        rto.set("retryHeaderTimeUnit", "second");
        rto.set("contenttype", "application/json;charset=utf-8");
        rto.set("url", immaterial ? RequestHelper.getEntityUrl(conn, rto) : RequestHelper.getServiceUrl(conn, rto));

        rto.set("InsertMode", StringUtil.ifEmpty(conn.getProperty("InsertMode"), "ADD"));
    }

    /**
     * Populates the request options with the default values that all requests need to have.
     * @param request The current request.
     * @param rto The request options.
     * @throws AuthException For exceptions
     */
    public static void applyRequestOptions(Request request, OptionMap rto) throws AuthException
    {
        applyRequestUrl(request, rto, false);
    }

    /**
     * Populates the request options with the default values that all requests need to have.
     * @param request The current request.
     * @param rto The request options.
     * @param immaterial Selects which of the two connection urls is set.
     * @throws AuthException For exceptions
     */
    public static void applyRequestUrl(Request request, OptionMap rto, boolean immaterial) throws AuthException
    {
        ConnectionData conn = RequestHelper.getConnection(request);

        // The connection options are applied first, so the defaults win on shared keys. The entity
        // url then replaces the url whenever the change item carries values, even when immaterial
        // is false.
        RequestSetup.applyConnection(rto, conn);

        setRequestDefaults(conn, rto, immaterial);

        if (hasChangeValues(RequestHelper.getChangeItem(request)))
        {
            rto.set("url", RequestHelper.getEntityUrl(conn, rto));
        }
    }

    /**
     * Gets a value for the current request.
     * @param request The current request.
     * @param pfrag The name of the value.
     * @return A string
     */
    public static String getRequestValue(Request request, String pfrag) throws AuthException
    {
        // Without options, the value comes from the change item's row or from the connection
        // property.
        return getRequestValueWithOptions(request, null, pfrag);
    }

    /**
     * Gets a value for the current request.
     * @param request The current request.
     * @param rto Optional request options to read the value from.
     * @param pfrag The name of the value.
     * @return A string
     */
    public static String getRequestValueWithOptions(Request request, OptionMap rto, String pfrag) throws AuthException
    {
        return lookupValue(RequestHelper.getChangeItem(request), RequestHelper.getConnection(request), rto, null, pfrag);
    }

    /**
     * Gets a value from the request options, the row, the change item or the connection.
     * @param item The change item.
     * @param conn The connection data used as fallback.
     * @param rto Optional request options.
     * @param drd Optional row.
     * @param pfrag The name of the value.
     * @return A string
     */
    private static String lookupValue(ChangeItem item, ConnectionData conn, OptionMap rto, ResultRow drd, String pfrag) throws AuthException
    {
        // A null item yields null even when the connection has the property.
        if (item == null)
            return null;

        if (hasChangeValues(item) || item.isStandalone())
        {
            // The options are searched under the normalized key, and the connection under the raw
            // name. A row column that is missing returns null with no connection fallback. With
            // neither rto nor a row, the lookup falls through to the item's row.
            if (rto != null)
            {
                return StringUtil.ifEmpty(rto.get(StringUtil.normalizeKey(pfrag)), conn.getProperty(pfrag));
            }
            else if (drd != null)
            {
                int pos = drd.indexOf(pfrag);
                if (pos < 0) return null;
                return drd.getValue(pos);
            }
        }

        // Inserts read the new row; every other change type reads the target's current row. An
        // empty value falls back to the connection property.
        if (item.getChangeType() == ChangeType.INSERT)
        {
            return StringUtil.ifEmpty(PathBuilder.getColumnValue(item.getInsertData().getRow(), pfrag), conn.getProperty(pfrag));
        }

        return StringUtil.ifEmpty(PathBuilder.getColumnValue((RowValues) item.getTarget().getCurrentRow(), pfrag), conn.getProperty(pfrag));
    }

    /**
     * Builds the entity path for a table.
     * @param drd The table.
     * @param request The current request.
     * @return A string
     */
    public static String buildEntityPath(TableInfo drd, Request request) throws AuthException
    {
        return buildEntityPathWithOptions(drd, request, null);
    }

    /**
     * Builds the entity path for a table.
     * @param drd The table.
     * @param request The current request.
     * @param rto The request options.
     * @return A string
     */
    public static String buildEntityPathWithOptions(TableInfo drd, Request request, OptionMap rto) throws AuthException
    {
        return buildEntityPathForRow(drd, request, rto, null);
    }

    /**
     * Builds the entity path for a table, including its key values.
     * @param drd The table.
     * @param request The current request.
     * @param rto The request options.
     * @param dract Optional row to read the key values from.
     * @return A string
     */
    public static String buildEntityPathForRow(TableInfo drd, Request request, OptionMap rto, ResultRow dract) throws AuthException
    {
        ArrayList<KeySegment> pc = new ArrayList<KeySegment>();

        // Java evaluates arguments left to right, so collectKeysWithOptions fills pc before
        // formatEntityPath reads it.
        return formatEntityPath(drd, pc, collectKeysWithOptions(pc, drd, request, rto, dract));
    }

    /**
     * Builds the path of a table from its key segments.
     * @param drd The table.
     * @param pc The key segments.
     * @param doView Whether to append the primary key placeholder to the path.
     * @return A string 
     */
    public static String formatEntityPath(TableInfo drd, List<KeySegment> pc, boolean doView) throws AuthException
    {
        return formatEntityPathWithEncoding(drd, pc, doView, true);
    }

    /**
     * Builds the path of a table from its key segments.
     * @param drd The table.
     * @param pc The key segments.
     * @param doView Whether to append the primary key placeholder to the path.
     * @param transformPathChar Passed on to the path builder.
     * @return A string 
     */
    public static String formatEntityPathWithEncoding(TableInfo drd, List<KeySegment> pc, boolean doView, boolean transformPathChar) throws AuthException
    {
        String pkCaption = drd.getProperty("primarykey");
        String view = RequestHelper.getEntitySetPath(drd);

        // The placeholder is appended only when key segments exist and doView is set, and never
        // twice. A view "Accounts" with primary key "id" becomes "Accounts{id}".
        if (pc.size() > 0 && doView)
        {
            if (StringUtil.contains(view, "{" + pkCaption + "}", true))
            {
                ;
            }
            else
            {
                view = view + "{" + pkCaption + "}";
            }
        }
        return PathBuilder.build(pc, new String[] { view }, true, transformPathChar, false);
    }

    /**
     * Collects the key segments of a table.
     * @param pc The list that receives the key segments.
     * @param drd The table.
     * @param request The current request.
     * @return Whether a key was found.
     */
    public static boolean collectKeys(List<KeySegment> pc, TableInfo drd, Request request) throws AuthException
    {
        return collectKeysWithOptions(pc, drd, request, null, null);
    }

    /**
     * Collects the key segments of a table.
     * @param pc The list that receives the key segments.
     * @param drd The table.
     * @param request The current request.
     * @param rto The request options.
     * @param dract Optional row to read the key values from.
     * @return Whether a key was found.
     */
    public static boolean collectKeysWithOptions(List<KeySegment> pc, TableInfo drd, Request request, OptionMap rto, ResultRow dract)
        throws AuthException
    {
        TableMetadata queryMetadata = RequestHelper.getTableMetadata(request, drd.getName());
        ConnectionData conn = RequestHelper.getConnection(request);
        ChangeItem item = RequestHelper.getChangeItem(request);

        return collectKeysFromMetadata(pc, drd, queryMetadata, conn, item, rto, dract);
    }

    /**
     * Collects the key segments of a table.
     * @param pc The list that receives the key segments.
     * @param drd The table.
     * @param queryMetadata The table metadata.
     * @param connectionData The connection data.
     * @param item The change item.
     * @param rto The request options.
     * @param dract Optional row to read the key values from.
     * @return Whether a key was found.
     */
    public static boolean collectKeysFromMetadata(List<KeySegment> pc, TableInfo drd, TableMetadata queryMetadata,
        ConnectionData connectionData, ChangeItem item, OptionMap rto, ResultRow dract) throws AuthException
    {
        List<ColumnInfo> keyColumns = getKeyColumns(queryMetadata, true);
        boolean keysFound = false;
        String primaryKey = drd.getProperty("primarykey");

        for (ColumnInfo dc: keyColumns)
        {
            String col = dc.getName();

            String val = lookupValue(item, connectionData, rto, dract, col);

            // Columns with an empty value add no segment.
            if (StringUtil.isEmpty(val))
                continue;

            // With a strict key match, only a value for the column named by the primarykey
            // property counts, compared ignoring case. Otherwise any non-empty key value counts.
            // Segments are added either way.
            if (!keysFound)
            {
                if (RequestHelper.isStrictKeyMatch(connectionData))
                    keysFound = StringUtil.equalsIgnoreCase(col, primaryKey);
                else
                    keysFound = true;
            }

            StringBuilder tmp = new StringBuilder("(");

            // A value "abc" becomes "(guid'abc')" for Edm.Guid columns and "('abc')" for all
            // others.
            if (StringUtil.equalsIgnoreCase(dc.getProperty("other:internaldatatype"), "Edm.Guid"))
                 tmp.append("guid");

            tmp.append("'").append(val).append("')");

            pc.add(new KeySegment(col, tmp.toString()));
        }

        return keysFound;
    }

    /**
     * Builds the odata_bind value for the given key values.
     */
    public static OptionMap[] buildODataBind(Request request, String batchID, ArrayList<ColumnValue> primaryKey, double maxLength)
        throws AuthException
    {
        StringBuilder odataBinds = new StringBuilder();
        // This always returns a one-element array; if every value is skipped, odata_bind is set to
        // an empty string.
        OptionMap[] options = new OptionMap[1];
        options[0] = request.newOptions();

        boolean firstIteration = true;
        int currentIteration = 0;

        for (ColumnValue ic: primaryKey)
        {
            // Empty values and the literal text "null" are skipped, in any case.
            if (!StringUtil.isEmpty(ic.value) && !StringUtil.equalsIgnoreCase(ic.value, "null"))
            {
                if (firstIteration)
                {
                    // The entity path prefix is written only before the first value that is kept.
                    TableInfo relTableName = RequestHelper.getRelatedTable(request, batchID);
                    String joinURL = buildEntityPath(relTableName, request);
                    odataBinds.append(joinURL).append("(");
                }
                odataBinds.append(firstIteration == false ? "," : "");
                // Composite keys are written as name=value pairs; a single-column key is written
                // as the bare value.
                odataBinds.append(primaryKey.size() > 1 ? StringUtil.quoteName(ic.name) + "=" : "");
                String outValue = ValueFormatter.format(ic.dataType, ic.value, maxLength, "", false);
                odataBinds.append(outValue);
                firstIteration = false;
                currentIteration++;
                if (currentIteration == primaryKey.size())
                {
                    odataBinds.append(")");
                }
            }
        }
        if (!firstIteration && currentIteration < primaryKey.size()) odataBinds.append(")");
        options[0].set("odata_bind", odataBinds.toString());
        return options;
    }

    /**
     * Gets the primary key or internal key columns.
     * @param queryMetadata The table metadata.
     * @param internalKeys Whether primary key columns are included.
     * @return A list of primary or internal key columns.
     */
    public static List<ColumnInfo> getKeyColumns(TableMetadata queryMetadata, boolean internalKeys)
        throws AuthException
    {
        List<ColumnInfo> keyCols = new ArrayList<ColumnInfo>();

        for (ColumnInfo dc: queryMetadata.getColumns())
        {
            // Primary key columns are included only when internalKeys is set. Columns flagged
            // other:internalkey are always included, and a column that is both appears once.
            if (internalKeys && dc.isPrimaryKey())
            {
                keyCols.add(dc);
            }
            else if (StringUtil.toBoolean(dc.getProperty("other:internalkey"), false))
            {
                keyCols.add(dc);
            }
        }

        return keyCols;
    }

    /**
     * Checks whether a change item carries values for its change type.
     * @return A bool.
     */
    public static boolean hasChangeValues(ChangeItem item)
    {
        // Standalone items never count as carrying values, and neither do other change types.
        if (item != null && !item.isStandalone())
        {
            ChangeType ctype = item.getChangeType();
            if (ctype == ChangeType.UPDATE)
                return (item.getUpdateData() != null) && (item.getUpdateData().getValues() != null);
            else if (ctype == ChangeType.INSERT)
                return (item.getInsertData() != null) && (item.getInsertData().getValues() != null);
            else if (ctype == ChangeType.DELETE)
                return (item.getDeleteData() != null) && (item.getDeleteData().getValues() != null);
        }
        return false;
    }

    /**
     * Prepares the request and lets the handler add its data.
     * @param page The handler.
     * @param request The request to add data to.
     * @param rto The request options.
     */
    public static void prepareRequest(RequestHandler page, Request request, OptionMap rto)
        throws AuthException
    {
        RequestSetup.applyRequest(request, rto);
        invokeHandler(page, request, rto);
    }

    private static void invokeHandler(RequestHandler page, Request request, OptionMap rto)
        throws AuthException
    {
        try
        {
            // Handler types are checked in this order; a handler of none of these types adds
            // nothing.
            if (page instanceof EntityHandler)
            {
                ((EntityHandler) page).prepare(request);
            }
            else if (page instanceof CollectionHandler)
            {
                ((CollectionHandler) page).prepare(request);
            }
            else if (page instanceof LinkHandler)
            {
                ((LinkHandler) page).prepare(request);
            }
        }
        catch(AuthException error)
        {
            // An expired digest is cleared so that the next request fetches a new one.
            if (StringUtil.contains(StringUtil.getMessage(error), "The security validation for this page has timed out.", true))
            {
                ((ConnectionData) request.getAttribute("connection")).setProperty("_persist_digestheader_expires", "0");
                // The expiry is reset to "0" before the wrapped error is thrown, so it is in place
                // even though the error propagates.
                throw ErrorHelper.wrapTimeout(error);
            }
        	throw error;
       	}
        finally
        {
            // This runs in finally, so postdata is cleared whether or not prepare throws.
            rto.set("postdata", "");
        }
    }

    public static void applyServiceDefaults(ServiceRequest serviceRequest, OptionMap rto)
        throws AuthException
    {
        // Service requests turn off etags and take their url from the service request rather than
        // the connection.
        rto.set("useetags", "false");
        rto.set("url", RequestHelper.getRequestUrl(serviceRequest, rto));
    }
}
