package NorviRix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The INSERT command of an entity set: c(request, insert) sets the command up (a(CommandRequest, InsertStatement)), checks
 * the target columns (a(ExecutableStatement, ...), one a(SchemaColumn, ...) per column), maps the linked columns (a(
 * ConnectionProperties, ...)), prepares the POST (a(CommandRequest)) and builds one POST per row (a(int, ...),
 * which copies the row's values with a(Hashtable, ValueRow, Hashtable, ColumnLayout)). A POST is the request
 * options with "url" and the JSON body in "postdata"; a linked column's value is sent as
 * "Column@odata.bind" to the related entity. Pseudo columns (such as InsertMode) steer the command
 * and are not sent.
 */
public abstract class EntityInsertCommand implements RequestHandler {
  protected CommandRequest a_3;
  protected DataSourceConnection i;
  protected ChangeItem I;
  protected SchemaTable Q;
  /** The request options every POST starts from. */
  protected ConnectionProperties b;
  /** h: the POST returns the new entity; F: the rows go in one batch; r: the body names its entity type. */
  protected boolean h, F, r;
  /** The key field read back from the new entity, or null. */
  protected String g;

  private static final String[] FLAGS = { "other:isinsertable", "other:parentkeys", "IsPseudoColumn",
      "other:navigationkey", "other:linkedto" };
  private final List<ConnectionProperties> posts = new ArrayList<ConnectionProperties>();
  private final ConnectionProperties linkInfo = new ConnectionProperties();
  private final Hashtable<String, String> links = new Hashtable<String, String>();
  private final Hashtable<String, TargetColumn> targets = new Hashtable<String, TargetColumn>();

  /** Runs the INSERT on the request (whose "connection" is a DataSourceConnection) and gives its POSTs, one per row. */
  public List<ConnectionProperties> c(CommandRequest request, InsertStatement insert) throws DriverSqlException {
    request.a("statement", new ExecutableStatement(insert));
    a(request, insert);
    ExecutableStatement statement = InsertChecks.b(request);
    TableColumns table = InsertLookups.b(i, Q.d());
    Hashtable<String, SchemaColumn> columns = new Hashtable<String, SchemaColumn>();
    a(statement, table, Q, statement.c(), columns);
    String[] names = insert.b(), keys = new String[names.length];
    int[] positions = new int[names.length];
    for (int n = 0; n < names.length; n++) {
      keys[n] = names[n].toLowerCase();
      positions[n] = n;
      SchemaColumn column = columns.get(keys[n]);
      TargetColumn target = new TargetColumn(column.g(), null, column.a("other:internaldatatype"));
      target.k = keys[n];
      for (String flag : FLAGS) {
        if (column.a(flag) != null)
          target.N.put(flag, column.a(flag));
      }
      targets.put(keys[n], target);
    }
    a(linkInfo, h, new Hashtable<String, String>(), Q.d(), 0, false, new Hashtable<String, String>(),
        new ArrayList<String>());
    a(request);
    ColumnLayout layout = new ColumnLayout(names, keys, positions);
    for (int n = 0; n < insert.c().size(); n++) {
      a(request, insert, n);
      a(n, statement.c(), new RequestHolder(request), new ValueRow(names, insert.c().get(n)), layout,
          StringUtil.ifEmpty(b.get("customUrl"), b.get("url")));
    }
    return new ArrayList<ConnectionProperties>(posts);
  }

  /**
   * Sets the command up for the request: its connection, target table and change item (the INSERT's
   * first row), with the tables' columns, and the linked sets' requests, on the requests.
   */
  protected void a(CommandRequest request, InsertStatement qm) throws DriverSqlException {
    if (!(request.g("connection") instanceof DataSourceConnection))
      throw InsertErrors.e("The request has no connection.");
    a_3 = request;
    i = (DataSourceConnection) request.g("connection");
    Q = i.b(qm.G());
    b = new ConnectionProperties();
    h = F = false;
    r = true;
    g = null;
    posts.clear();
    links.clear();
    targets.clear();
    TableColumns table = InsertLookups.b(i, Q.d());
    request.a("metadata:" + Q.d(), table);
    I = a(request, qm, 0);
  }

  /** The change item of the INSERT's row index, set on the request and on its linked sets' requests. */
  private ChangeItem a(CommandRequest request, InsertStatement qm, int index) throws DriverSqlException {
    TableColumns table = InsertLookups.b(i, Q.d());
    RowValues values = new RowValues(qm.b(), qm.c().get(index));
    TreeNodeList<InsertRowItem> row = new TreeNodeList<InsertRowItem>();
    List<CommandRequest> linked = new ArrayList<CommandRequest>();
    for (int n = 0; n < qm.b().length; n++) {
      String column = qm.b()[n], value = values.getValue(n);
      SchemaColumn info = table.a(column);
      if (!info.t()) {
        row.add(new InsertRowItem(column, value));
        continue;
      }
      SchemaTable set = i.b(info.a("other:linkedto"));
      CommandRequest setRequest = new CommandRequest(i);
      setRequest.a("metadata:" + set.d(), InsertLookups.b(i, set.d()));
      request.a("metadata:" + set.d(), InsertLookups.b(i, set.d()));
      request.a("relatedtable:" + info.g(), set);
      linked.add(setRequest);
      row.add(new InsertRowItem(column, value, set, new RequestHolder(setRequest)));
    }
    ChangeItem item = new ChangeItem(ChangeType.INSERT, new InsertData(row, null), null, false);
    request.a("changeitem", item);
    for (CommandRequest setRequest : linked)
      setRequest.a("changeitem", item);
    return item;
  }

  /** Checks each target column of the statement with a(SchemaColumn, ...), which records it in the map. */
  public void a(ExecutableStatement statement, TableColumns table, SchemaTable entityDesc, String queryText, Hashtable<String, SchemaColumn> escapeMapping)
      throws DriverSqlException {
    if (!(statement.b() instanceof InsertStatement))
      throw InsertErrors.e("Expect an INSERT statement.");
    for (String column : ((InsertStatement) statement.b()).b())
      a(table.a(column), column.toLowerCase(), entityDesc, queryText, escapeMapping);
  }

  /** Records a target column under its parameter name. */
  protected void a(SchemaColumn targetField, String paramName, SchemaTable entityDesc, String queryText,
      Hashtable<String, SchemaColumn> escapeMapping) throws DriverSqlException {
    escapeMapping.put(paramName, targetField);
  }

  /** Copies the values of a row into the target columns that take them (keyed by TargetColumn.k). */
  protected abstract void a(Hashtable<String, TargetColumn> fieldValueMap, ValueRow qc, Hashtable<String, TargetColumn> columnDetailMap,
      ColumnLayout columnDetail) throws DriverSqlException;

  /**
   * Records the linked columns: columnNameMap (column to the linked set's url) goes into queryInfo as
   * "linkurl:Column", and the columns' values are sent as odata_bind references.
   */
  protected void a(ConnectionProperties queryInfo, boolean returnEntity, Hashtable<String, String> unquotedValues,
      String primaryTable, int flags, boolean useAtServer, Hashtable<String, String> columnNameMap,
      List<String> propertyNames) throws DriverSqlException {
    for (Map.Entry<String, String> link : columnNameMap.entrySet()) {
      queryInfo.a("linkurl:" + link.getKey(), link.getValue());
      links.put(link.getKey().toLowerCase(), link.getValue());
      propertyNames.add(link.getKey());
    }
  }

  /** The odata_bind reference to the entity of the related set (request's "relatedtable:" + entityName). */
  protected abstract ConnectionProperties[] a(String queryText, String entityName, ArrayList<TargetColumn> fields,
      double value) throws DriverSqlException;

  /** Builds the POST of one row to the url (or to the options' "posturl", when set). */
  protected void a(int index, String text, RequestHolder handler, ValueRow qc, ColumnLayout columnDetail, String url) throws DriverSqlException {
    Hashtable<String, TargetColumn> fields = new Hashtable<String, TargetColumn>();
    a(fields, qc, targets, columnDetail);
    Map<String, String> body = new LinkedHashMap<String, String>();
    for (String key : columnDetail.e) {
      TargetColumn field = fields.get(key);
      if (field == null || StringHelper.c(field.N.get("IsPseudoColumn"), false))
        continue;
      if (links.containsKey(key)) {
        SchemaTable set = (SchemaTable) handler.b().g("relatedtable:" + field.a);
        ArrayList<TargetColumn> keys = new ArrayList<TargetColumn>();
        keys.add(new TargetColumn(set.getProperty("primarykey"), field.w, field.dataType));
        if (!StringUtil.isEmpty(field.w))
          body.put(field.a + "@odata.bind", JsonBodyFormat.json(a(text, field.a, keys, 0)[0].get("odata_bind")));
        continue;
      }
      body.put(field.a, json(field.w, field.dataType));
    }
    ConnectionProperties post = new ConnectionProperties();
    post.setAll(b);
    post.setAll(linkInfo);
    post.a("url", StringUtil.ifEmpty(b.get("posturl"), url));
    JsonBodyFormat format = (JsonBodyFormat) handler.b().g("odatabodyformat");
    post.a("postdata", (format == null ? new JsonBodyFormat() : format).a(body));
    post.a("returnentity", StringUtil.toBooleanString(h));
    post.a("batch", StringUtil.toBooleanString(F));
    post.a("entitytype", StringUtil.toBooleanString(r));
    post.a("keyfield", g);
    post.a("rowsaffected", a(false));
    posts.add(post);
  }

  private static String json(String value, String type) {
    boolean bare = StringUtil.contains(new String[] { "Edm.Int16", "Edm.Int32", "Edm.Byte", "Edm.Double",
        "Edm.Single", "Edm.Boolean" }, type, true);
    return value != null && bare ? value : JsonBodyFormat.json(value);
  }

  /** Starts the POST: the method. */
  protected void b(CommandRequest request) throws DriverSqlException {
    b.a("method", "POST");
  }

  /** The rows each POST reports as inserted, as text. */
  protected String a(boolean handleUnprefixedColumnsOnJoin) {
    return "1";
  }

  /** Prepares the POST options b for the request. */
  public abstract void a(CommandRequest request) throws DriverSqlException;
}
