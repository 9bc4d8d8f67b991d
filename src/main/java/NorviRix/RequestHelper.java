package NorviRix;

/**
 * Reads the parts of a request and builds the service urls from the connection's URL property.
 */
public final class RequestHelper {
  private RequestHelper() {
  }

  public static ConnectionData getConnection(Request request) throws AuthException {
    ConnectionData conn = (ConnectionData) request.getAttribute("connection");
    if (conn == null)
      throw new AuthException("The request has no connection.");
    return conn;
  }

  /** The request's pending change, or null. */
  public static ChangeItem getChangeItem(Request request) {
    return (ChangeItem) request.getAttribute("changeitem");
  }

  /** The service url as the connection's URL property gives it. */
  public static String getServiceUrl(ConnectionData conn, OptionMap rto) throws AuthException {
    String url = conn.getProperty("URL");
    if (StringUtil.isEmpty(url))
      throw new AuthException("The URL connection property is required.");
    return url;
  }

  /** The root of the entity sets: the service url ending in "/", so set paths append directly. */
  public static String getEntityUrl(ConnectionData conn, OptionMap rto) throws AuthException {
    String url = getServiceUrl(conn, rto);
    return url.endsWith("/") ? url : url + "/";
  }

  /** The url of a service request: its path below the entity root. */
  public static String getRequestUrl(ServiceRequest request, OptionMap rto) throws AuthException {
    return getEntityUrl(getConnection(request), rto) + request.getPath();
  }

  /** The table's url with its {key} placeholders, as the schema writer wrote it. */
  public static String getEntitySetPath(TableInfo table) {
    return table.getProperty("other:TableHref");
  }

  public static TableMetadata getTableMetadata(Request request, String table) throws AuthException {
    TableMetadata md = (TableMetadata) request.getAttribute("metadata:" + table);
    if (md == null)
      throw new AuthException("No metadata for table " + table + ".");
    return md;
  }

  /** The table that the batch entry refers to. */
  public static TableInfo getRelatedTable(Request request, String batchID) throws AuthException {
    TableInfo table = (TableInfo) request.getAttribute("relatedtable:" + batchID);
    if (table == null)
      throw new AuthException("No related table for batch " + batchID + ".");
    return table;
  }

  /** Whether only the primary key column counts as a key (connection property StrictKeyMatch). */
  public static boolean isStrictKeyMatch(ConnectionData conn) {
    return StringUtil.toBoolean(conn.getProperty("StrictKeyMatch"), false);
  }
}
