package NorviRix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The INSERT command of an entity set: run(request, insert) sets the command up (setUp), checks the
 * target columns (checkColumns, one checkColumn per column), maps the linked columns
 * (mapLinkedColumns), prepares the POST (preparePost) and builds one POST per row (buildPost, which
 * copies the row's values with copyRowValues). A POST is the request options with "url" and the
 * JSON body in "postdata"; a linked column's value is sent as "Column@odata.bind" to the related
 * entity. Pseudo columns (such as InsertMode) steer the command and are not sent.
 */
public abstract class EntityInsertCommand implements RequestHandler {
  protected CommandRequest currentRequest;
  protected DataSourceConnection connection;
  protected ChangeItem changeItem;
  protected TableInfo entitySet;
  /** The request options every POST starts from. */
  protected ConnectionProperties options;
  /** The POST returns the new entity; the rows go in one batch; the body names its entity type. */
  protected boolean returnEntity, batch, namesEntityType;
  /** The key field read back from the new entity, or null. */
  protected String keyField;

  private static final String[] FLAGS = { "other:isinsertable", "other:parentkeys", "IsPseudoColumn",
      "other:navigationkey", "other:linkedto" };
  private final List<ConnectionProperties> posts = new ArrayList<ConnectionProperties>();
  private final ConnectionProperties linkInfo = new ConnectionProperties();
  private final Hashtable<String, String> links = new Hashtable<String, String>();
  private final Hashtable<String, TargetColumn> targets = new Hashtable<String, TargetColumn>();

  /**
   * Runs the INSERT on the request (whose "connection" is a DataSourceConnection) and gives its POSTs,
   * one per row.
   */
  public List<ConnectionProperties> run(CommandRequest request, InsertStatement insert) throws DriverSqlException {
    request.setAttribute("statement", new ExecutableStatement(insert));
    setUp(request, insert);
    ExecutableStatement statement = InsertChecks.statement(request);
    TableColumns table = InsertLookups.tableColumns(connection, entitySet.getName());
    Hashtable<String, SchemaColumn> columns = new Hashtable<String, SchemaColumn>();
    checkColumns(statement, table, entitySet, statement.sql(), columns);
    String[] names = insert.columns(), keys = new String[names.length];
    int[] positions = new int[names.length];
    for (int n = 0; n < names.length; n++) {
      keys[n] = names[n].toLowerCase();
      positions[n] = n;
      SchemaColumn column = columns.get(keys[n]);
      TargetColumn target = new TargetColumn(column.getName(), null, column.getProperty("other:internaldatatype"));
      target.key = keys[n];
      for (String flag : FLAGS) {
        if (column.getProperty(flag) != null)
          target.properties.put(flag, column.getProperty(flag));
      }
      targets.put(keys[n], target);
    }
    mapLinkedColumns(linkInfo, returnEntity, new Hashtable<String, String>(), entitySet.getName(), 0, false,
        new Hashtable<String, String>(), new ArrayList<String>());
    preparePost(request);
    ColumnLayout layout = new ColumnLayout(names, keys, positions);
    for (int n = 0; n < insert.rows().size(); n++) {
      buildChangeItem(request, insert, n);
      buildPost(n, statement.sql(), new RequestHolder(request), new ResultRow(names, insert.rows().get(n)), layout,
          StringUtil.ifEmpty(options.get("customUrl"), options.get("url")));
    }
    return new ArrayList<ConnectionProperties>(posts);
  }

  /**
   * Sets the command up for the request: its connection, target table and change item (the INSERT's
   * first row), with the tables' columns, and the linked sets' requests, on the requests.
   */
  protected void setUp(CommandRequest request, InsertStatement insert) throws DriverSqlException {
    if (!(request.getAttribute("connection") instanceof DataSourceConnection))
      throw InsertErrors.error("The request has no connection.");
    currentRequest = request;
    connection = (DataSourceConnection) request.getAttribute("connection");
    entitySet = connection.table(insert.targetTable());
    options = new ConnectionProperties();
    returnEntity = batch = false;
    namesEntityType = true;
    keyField = null;
    posts.clear();
    links.clear();
    targets.clear();
    TableColumns table = InsertLookups.tableColumns(connection, entitySet.getName());
    request.setAttribute("metadata:" + entitySet.getName(), table);
    changeItem = buildChangeItem(request, insert, 0);
  }

  /** The change item of the INSERT's row index, set on the request and on its linked sets' requests. */
  private ChangeItem buildChangeItem(CommandRequest request, InsertStatement insert, int index)
      throws DriverSqlException {
    TableColumns table = InsertLookups.tableColumns(connection, entitySet.getName());
    RowValues values = new RowValues(insert.columns(), insert.rows().get(index));
    NodeList<InsertRowItem> row = new NodeList<InsertRowItem>();
    List<CommandRequest> linked = new ArrayList<CommandRequest>();
    for (int n = 0; n < insert.columns().length; n++) {
      String column = insert.columns()[n], value = values.getValue(n);
      SchemaColumn info = table.column(column);
      if (!info.isLinked()) {
        row.add(new InsertRowItem(column, value));
        continue;
      }
      TableInfo set = connection.table(info.getProperty("other:linkedto"));
      CommandRequest setRequest = new CommandRequest(connection);
      setRequest.setAttribute("metadata:" + set.getName(), InsertLookups.tableColumns(connection, set.getName()));
      request.setAttribute("metadata:" + set.getName(), InsertLookups.tableColumns(connection, set.getName()));
      request.setAttribute("relatedtable:" + info.getName(), set);
      linked.add(setRequest);
      row.add(new InsertRowItem(column, value, set, new RequestHolder(setRequest)));
    }
    ChangeItem item = new ChangeItem(ChangeType.INSERT, new InsertData(row, null), null, false);
    request.setAttribute("changeitem", item);
    for (CommandRequest setRequest : linked)
      setRequest.setAttribute("changeitem", item);
    return item;
  }

  /** Checks each target column of the statement with checkColumn, which records it in the map. */
  public void checkColumns(ExecutableStatement statement, TableColumns table, TableInfo entityDesc, String queryText,
      Hashtable<String, SchemaColumn> escapeMapping) throws DriverSqlException {
    if (!(statement.node() instanceof InsertStatement))
      throw InsertErrors.error("Expect an INSERT statement.");
    for (String column : ((InsertStatement) statement.node()).columns())
      checkColumn(table.column(column), column.toLowerCase(), entityDesc, queryText, escapeMapping);
  }

  /** Records a target column under its parameter name. */
  protected void checkColumn(SchemaColumn targetField, String paramName, TableInfo entityDesc, String queryText,
      Hashtable<String, SchemaColumn> escapeMapping) throws DriverSqlException {
    escapeMapping.put(paramName, targetField);
  }

  /** Copies the values of a row into the target columns that take them (keyed by TargetColumn.key). */
  protected abstract void copyRowValues(Hashtable<String, TargetColumn> fieldValueMap, ResultRow row,
      Hashtable<String, TargetColumn> columnDetailMap, ColumnLayout columnDetail) throws DriverSqlException;

  /**
   * Records the linked columns: columnNameMap (column to the linked set's url) goes into queryInfo as
   * "linkurl:Column", and the columns' values are sent as odata_bind references.
   */
  protected void mapLinkedColumns(ConnectionProperties queryInfo, boolean returnEntity,
      Hashtable<String, String> unquotedValues, String primaryTable, int flags, boolean useAtServer,
      Hashtable<String, String> columnNameMap, List<String> propertyNames) throws DriverSqlException {
    for (Map.Entry<String, String> link : columnNameMap.entrySet()) {
      queryInfo.setProperty("linkurl:" + link.getKey(), link.getValue());
      links.put(link.getKey().toLowerCase(), link.getValue());
      propertyNames.add(link.getKey());
    }
  }

  /** The odata_bind reference to the entity of the related set (request's "relatedtable:" + entityName). */
  protected abstract ConnectionProperties[] relatedEntityBind(String queryText, String entityName,
      ArrayList<TargetColumn> fields, double value) throws DriverSqlException;

  /** Builds the POST of one row to the url (or to the options' "posturl", when set). */
  protected void buildPost(int index, String text, RequestHolder handler, ResultRow row, ColumnLayout columnDetail,
      String url) throws DriverSqlException {
    Hashtable<String, TargetColumn> fields = new Hashtable<String, TargetColumn>();
    copyRowValues(fields, row, targets, columnDetail);
    Map<String, String> body = new LinkedHashMap<String, String>();
    for (String key : columnDetail.keys) {
      TargetColumn field = fields.get(key);
      if (field == null || StringHelper.toBoolean(field.properties.get("IsPseudoColumn"), false))
        continue;
      if (links.containsKey(key)) {
        TableInfo set = (TableInfo) handler.request().getAttribute("relatedtable:" + field.messageName);
        ArrayList<TargetColumn> keys = new ArrayList<TargetColumn>();
        keys.add(new TargetColumn(set.getProperty("primarykey"), field.rowValue, field.dataType));
        if (!StringUtil.isEmpty(field.rowValue))
          body.put(field.messageName + "@odata.bind",
              JsonBodyFormat.json(relatedEntityBind(text, field.messageName, keys, 0)[0].get("odata_bind")));
        continue;
      }
      body.put(field.messageName, json(field.rowValue, field.dataType));
    }
    ConnectionProperties post = new ConnectionProperties();
    post.setAll(options);
    post.setAll(linkInfo);
    post.setProperty("url", StringUtil.ifEmpty(options.get("posturl"), url));
    JsonBodyFormat format = (JsonBodyFormat) handler.request().getAttribute("odatabodyformat");
    post.setProperty("postdata", (format == null ? new JsonBodyFormat() : format).body(body));
    post.setProperty("returnentity", StringUtil.toBooleanString(returnEntity));
    post.setProperty("batch", StringUtil.toBooleanString(batch));
    post.setProperty("entitytype", StringUtil.toBooleanString(namesEntityType));
    post.setProperty("keyfield", keyField);
    post.setProperty("rowsaffected", rowsAffected(false));
    posts.add(post);
  }

  private static String json(String value, String type) {
    boolean bare = StringUtil.contains(new String[] { "Edm.Int16", "Edm.Int32", "Edm.Byte", "Edm.Double",
        "Edm.Single", "Edm.Boolean" }, type, true);
    return value != null && bare ? value : JsonBodyFormat.json(value);
  }

  /** Starts the POST: the method. */
  protected void startPost(CommandRequest request) throws DriverSqlException {
    options.setProperty("method", "POST");
  }

  /** The rows each POST reports as inserted, as text. */
  protected String rowsAffected(boolean handleUnprefixedColumnsOnJoin) {
    return "1";
  }

  /** Prepares the POST options for the request. */
  public abstract void preparePost(CommandRequest request) throws DriverSqlException;
}
