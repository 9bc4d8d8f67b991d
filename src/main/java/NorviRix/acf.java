package NorviRix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The INSERT command of an entity set: c(request, insert) sets the command up (a(ype, mub)), checks
 * the target columns (a(itb, ...), one a(ymb, ...) per column), maps the linked columns (a(
 * ConnectionProperties, ...)), prepares the POST (a(ype)) and builds one POST per row (a(int, ...),
 * which copies the row's values with a(Hashtable, ycd, Hashtable, xcd)). A POST is the request
 * options with "url" and the JSON body in "postdata"; a linked column's value is sent as
 * "Column@odata.bind" to the related entity. Pseudo columns (such as InsertMode) steer the command
 * and are not sent.
 */
public abstract class acf implements RequestHandler {
  protected ype a_3;
  protected znb i;
  protected ChangeItem I;
  protected rub Q;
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
  private final Hashtable<String, rif> targets = new Hashtable<String, rif>();

  /** Runs the INSERT on the request (whose "connection" is a znb) and gives its POSTs, one per row. */
  public List<ConnectionProperties> c(ype request, mub insert) throws zpe {
    request.a("statement", new itb(insert));
    a(request, insert);
    itb statement = qbf.b(request);
    tfd table = jvb.b(i, Q.d());
    Hashtable<String, ymb> columns = new Hashtable<String, ymb>();
    a(statement, table, Q, statement.c(), columns);
    String[] names = insert.b(), keys = new String[names.length];
    int[] positions = new int[names.length];
    for (int n = 0; n < names.length; n++) {
      keys[n] = names[n].toLowerCase();
      positions[n] = n;
      ymb column = columns.get(keys[n]);
      rif target = new rif(column.g(), null, column.a("other:internaldatatype"));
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
    xcd layout = new xcd(names, keys, positions);
    for (int n = 0; n < insert.c().size(); n++) {
      a(request, insert, n);
      a(n, statement.c(), new icf(request), new ycd(names, insert.c().get(n)), layout,
          StringUtil.ifEmpty(b.get("customUrl"), b.get("url")));
    }
    return new ArrayList<ConnectionProperties>(posts);
  }

  /**
   * Sets the command up for the request: its connection, target table and change item (the INSERT's
   * first row), with the tables' columns, and the linked sets' requests, on the requests.
   */
  protected void a(ype request, mub qm) throws zpe {
    if (!(request.g("connection") instanceof znb))
      throw obf.e("The request has no connection.");
    a_3 = request;
    i = (znb) request.g("connection");
    Q = i.b(qm.G());
    b = new ConnectionProperties();
    h = F = false;
    r = true;
    g = null;
    posts.clear();
    links.clear();
    targets.clear();
    tfd table = jvb.b(i, Q.d());
    request.a("metadata:" + Q.d(), table);
    I = a(request, qm, 0);
  }

  /** The change item of the INSERT's row index, set on the request and on its linked sets' requests. */
  private ChangeItem a(ype request, mub qm, int index) throws zpe {
    tfd table = jvb.b(i, Q.d());
    RowValues values = new RowValues(qm.b(), qm.c().get(index));
    arb<brb> row = new arb<brb>();
    List<ype> linked = new ArrayList<ype>();
    for (int n = 0; n < qm.b().length; n++) {
      String column = qm.b()[n], value = values.getValue(n);
      ymb info = table.a(column);
      if (!info.t()) {
        row.add(new brb(column, value));
        continue;
      }
      rub set = i.b(info.a("other:linkedto"));
      ype setRequest = new ype(i);
      setRequest.a("metadata:" + set.d(), jvb.b(i, set.d()));
      request.a("metadata:" + set.d(), jvb.b(i, set.d()));
      request.a("relatedtable:" + info.g(), set);
      linked.add(setRequest);
      row.add(new brb(column, value, set, new icf(setRequest)));
    }
    ChangeItem item = new ChangeItem(ChangeType.INSERT, new esb(row, null), null, false);
    request.a("changeitem", item);
    for (ype setRequest : linked)
      setRequest.a("changeitem", item);
    return item;
  }

  /** Checks each target column of the statement with a(ymb, ...), which records it in the map. */
  public void a(itb statement, tfd table, rub entityDesc, String queryText, Hashtable<String, ymb> escapeMapping)
      throws zpe {
    if (!(statement.b() instanceof mub))
      throw obf.e("Expect an INSERT statement.");
    for (String column : ((mub) statement.b()).b())
      a(table.a(column), column.toLowerCase(), entityDesc, queryText, escapeMapping);
  }

  /** Records a target column under its parameter name. */
  protected void a(ymb targetField, String paramName, rub entityDesc, String queryText,
      Hashtable<String, ymb> escapeMapping) throws zpe {
    escapeMapping.put(paramName, targetField);
  }

  /** Copies the values of a row into the target columns that take them (keyed by rif.k). */
  protected abstract void a(Hashtable<String, rif> fieldValueMap, ycd qc, Hashtable<String, rif> columnDetailMap,
      xcd columnDetail) throws zpe;

  /**
   * Records the linked columns: columnNameMap (column to the linked set's url) goes into queryInfo as
   * "linkurl:Column", and the columns' values are sent as odata_bind references.
   */
  protected void a(ConnectionProperties queryInfo, boolean returnEntity, Hashtable<String, String> unquotedValues,
      String primaryTable, int flags, boolean useAtServer, Hashtable<String, String> columnNameMap,
      List<String> propertyNames) throws zpe {
    for (Map.Entry<String, String> link : columnNameMap.entrySet()) {
      queryInfo.a("linkurl:" + link.getKey(), link.getValue());
      links.put(link.getKey().toLowerCase(), link.getValue());
      propertyNames.add(link.getKey());
    }
  }

  /** The odata_bind reference to the entity of the related set (request's "relatedtable:" + entityName). */
  protected abstract ConnectionProperties[] a(String queryText, String entityName, ArrayList<rif> fields,
      double value) throws zpe;

  /** Builds the POST of one row to the url (or to the options' "posturl", when set). */
  protected void a(int index, String text, icf handler, ycd qc, xcd columnDetail, String url) throws zpe {
    Hashtable<String, rif> fields = new Hashtable<String, rif>();
    a(fields, qc, targets, columnDetail);
    Map<String, String> body = new LinkedHashMap<String, String>();
    for (String key : columnDetail.e) {
      rif field = fields.get(key);
      if (field == null || tff.c(field.N.get("IsPseudoColumn"), false))
        continue;
      if (links.containsKey(key)) {
        rub set = (rub) handler.b().g("relatedtable:" + field.a);
        ArrayList<rif> keys = new ArrayList<rif>();
        keys.add(new rif(set.getProperty("primarykey"), field.w, field.dataType));
        if (!StringUtil.isEmpty(field.w))
          body.put(field.a + "@odata.bind", nlf.json(a(text, field.a, keys, 0)[0].get("odata_bind")));
        continue;
      }
      body.put(field.a, json(field.w, field.dataType));
    }
    ConnectionProperties post = new ConnectionProperties();
    post.setAll(b);
    post.setAll(linkInfo);
    post.a("url", StringUtil.ifEmpty(b.get("posturl"), url));
    nlf format = (nlf) handler.b().g("odatabodyformat");
    post.a("postdata", (format == null ? new nlf() : format).a(body));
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
    return value != null && bare ? value : nlf.json(value);
  }

  /** Starts the POST: the method. */
  protected void b(ype request) throws zpe {
    b.a("method", "POST");
  }

  /** The rows each POST reports as inserted, as text. */
  protected String a(boolean handleUnprefixedColumnsOnJoin) {
    return "1";
  }

  /** Prepares the POST options b for the request. */
  public abstract void a(ype request) throws zpe;
}
