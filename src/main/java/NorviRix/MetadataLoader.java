package NorviRix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds a column catalog from the service's $metadata (EDMX). initialize runs beforeInitialize, the
 * subclass's own steps and afterInitialize, which fetches the metadata, registers the option ids and
 * calls loadMetadata. Columns carry the entity type's name in tableName and the table's (entity set's)
 * name in tableRealName.
 */
public abstract class MetadataLoader {
  protected ConnectionProperties connectionProperties;
  protected MetadataService metadataService;
  protected Map<String, Integer> optionIds = new HashMap<String, Integer>();
  protected boolean functionsLoaded;
  protected String currentTable;
  protected boolean includeFunctions;
  /** Lower-case names of the columns registered for the current table. */
  protected HashSet<String> addedColumns = new HashSet<String>();
  /** Table names to register columns under instead of the real names. */
  protected Map<String, String> tableNameMap = new HashMap<String, String>();
  private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
  private final Map<String, String> tableTypes = new HashMap<String, String>();
  private final Map<String, List<String>> tableFunctions = new HashMap<String, List<String>>();
  private MetadataDocument document;

  protected void beforeInitialize(ConnectionContext client) throws ProviderException {
    ConnectionData conn = RequestHelper.getConnection(client);
    this.connectionProperties = new ConnectionProperties();
    this.metadataService = new MetadataService(client, conn.getProperty("Catalog"), conn.getProperty("Schema"));
  }

  protected void afterInitialize(ConnectionContext client) throws ProviderException {
    this.includeFunctions = StringUtil.toBoolean(connectionProperties.getProperty("getfunctions"), false);
    registerOptions();
    String url = connectionProperties.getProperty("url");
    this.document = MetadataDocument.fetch((url.endsWith("/") ? url : url + "/") + "$metadata");
    loadMetadata(document, client);
  }

  protected void registerOptions() {
    optionIds.put("other:internaldatatype", 1);
    optionIds.put("other:linkedto", 2);
  }

  protected abstract void loadMetadata(MetadataDocument meta, ConnectionContext client) throws ProviderException;

  /** Every column registered so far. */
  public List<ColumnDefinition> getColumns() {
    return Collections.unmodifiableList(columns);
  }

  /** The column's options as writeColumnOptions writes them ("id=value"). */
  public Vector getColumnOptions(ColumnDefinition col) {
    Vector buffer = new Vector();
    writeColumnOptions(col, buffer);
    return buffer;
  }

  /** The names of the functions bound to the table's entity type (when functions are included). */
  public List<String> getTableFunctions(String tableName) {
    return tableFunctions.getOrDefault(tableName, Collections.<String>emptyList());
  }

  /**
   * Registers the table and the columns of the entity's properties (with its base types'), of its
   * navigation properties and of the keys of the single entities it relates to.
   */
  protected void addEntityColumns(MetadataDocument meta, ConnectionContext client, String tableName, EntityInfo entity,
      MetadataSchema schema, String prefix, String entityTypeName) throws ProviderException {
    tableTypes.put(tableName, schema.namespace + "." + entityTypeName);
    addTable(entityTypeName, "OData", tableName);
    List<ColumnDefinition> list = new ArrayList<ColumnDefinition>();
    FunctionColumns funcCols = new FunctionColumns();
    List<String> keys = keysOf(entity);
    for (EntityInfo t = entity; t != null; t = t.baseType) {
      for (PropertyInfo p : t.properties.values()) {
        if (p.complexType != null || funcCols.names.containsKey(p.name))
          continue;
        funcCols.names.put(p.name, true);
        ColumnDefinition c = column(entityTypeName, tableName, prefix == null ? p.name : prefix + p.name, p);
        c.realColumnName = p.name;
        c.isKey = keys.contains(p.name);
        c.options.putAll(p.options);
        list.add(c);
      }
    }
    for (EntityInfo t = entity; t != null; t = t.baseType) {
      for (NavigationProperty np : t.navigationProperties) {
        addNavigationColumns(list, meta, np, tableName, entity, funcCols);
        EntityInfo target = findEntity(meta, np.kind + "." + np.targetName);
        if (!np.collection && target != null)
          addRelatedTable(meta, tableName, entity, entityTypeName, list, target);
      }
    }
    for (ColumnDefinition c : list)
      registerColumn(c);
  }

  /** Records the names of the functions whose "this" parameter is bound to the table's entity type. */
  protected void addTableFunctions(String tableName, String realName, String namespace) {
    List<String> names = new ArrayList<String>();
    String type = tableTypes.get(realName);
    for (MetadataSchema s : document.schemas) {
      for (FunctionInfo f : s.functions) {
        for (FunctionOption o : f.options) {
          if ("this".equals(o.key) && StringUtil.isEqual(MetadataDocument.unwrap(o.value), type)
              && StringUtil.startsWith(type, namespace + ".", false) && !names.contains(f.name))
            names.add(f.name);
        }
      }
    }
    tableFunctions.put(tableName, names);
  }

  /** Adds an input-only column for the related rows of a navigation property, used in deep inserts. */
  public void addNavigationColumns(List<ColumnDefinition> list, MetadataDocument meta, NavigationProperty funcTable,
      String funcName, EntityInfo table, FunctionColumns funcCols) {
    if (funcCols.names.containsKey(funcTable.propertyName))
      return;
    funcCols.names.put(funcTable.propertyName, true);
    PropertyInfo p = new PropertyInfo();
    p.name = funcTable.propertyName;
    p.typeName = "Edm.String";
    ColumnDefinition c = column(table.entityName, funcName, p.name, p);
    c.isInputOnly = true;
    c.isFilterable = false;
    c.isSortable = false;
    c.description = "The related " + funcTable.targetName + " rows as JSON, for deep inserts.";
    c.options.put("other:linkedto", funcTable.targetName);
    list.add(c);
  }

  /** Adds a linked column for each key of the related entity, named after its type and key. */
  protected void addRelatedTable(MetadataDocument meta, String source, EntityInfo table, String funcName,
      List<ColumnDefinition> funcCols, EntityInfo relatedSection) throws ProviderException {
    Hashtable<String, Boolean> names = new Hashtable<String, Boolean>();
    for (ColumnDefinition c : funcCols)
      names.put(c.columnName, true);
    for (String key : keysOf(relatedSection)) {
      PropertyInfo col = null;
      for (EntityInfo t = relatedSection; t != null && col == null; t = t.baseType)
        col = t.properties.get(key);
      if (col != null)
        addLinkedColumn(funcCols, meta, source, relatedSection, col, relatedSection.entityName + col.name,
            relatedSection.entityName + "." + col.name, true, funcName, names, relatedSection.entityName);
    }
  }

  /** Adds a LINKEDCOLUMN that names a related entity's key, unless the table has a column of that name. */
  public void addLinkedColumn(List<ColumnDefinition> columns, MetadataDocument meta, String source, EntityInfo table,
      PropertyInfo col, String colName, String caption, boolean fullPath, String funcName,
      Hashtable<String, Boolean> functionCols, String linkedTo) throws ProviderException {
    if (functionCols.containsKey(colName))
      return;
    functionCols.put(colName, true);
    ColumnDefinition c = column(funcName, source, colName, col);
    c.realColumnName = fullPath ? caption : col.name;
    c.columnKind = "LINKEDCOLUMN";
    c.isFilterable = false;
    c.isSortable = false;
    c.description = "The " + caption + " of the related " + linkedTo + ".";
    c.options.put("other:linkedto", linkedTo);
    columns.add(c);
  }

  /** Called once per table, before its columns are registered. */
  protected void addTable(String fname, String provider, String realName) throws ProviderException {
  }

  protected void registerColumn(ColumnDefinition column) throws ProviderException {
    columns.add(column);
    addedColumns.add(column.columnName.toLowerCase());
  }

  protected void writeColumnOptions(ColumnDefinition col, Vector buffer) {
    if (col.dataTypeName != null)
      writeOption(optionIds.get("other:internaldatatype"), col.dataTypeName, buffer);
    if (col.options.containsKey("other:linkedto"))
      writeOption(optionIds.get("other:linkedto"), col.options.get("other:linkedto"), buffer);
  }

  protected void writeOption(int id, String value, Vector buffer) {
    buffer.add(id + "=" + value);
  }

  public abstract String getDescription();

  private static ColumnDefinition column(String tableName, String tableRealName, String name, PropertyInfo p) {
    ColumnDefinition c = new ColumnDefinition();
    c.tableName = tableName;
    c.tableRealName = tableRealName;
    c.sourceTableName = tableRealName;
    c.columnName = name;
    c.realColumnName = name;
    c.dataTypeName = p.typeName;
    c.sqlType = TypeMapper.toSqlType(p.typeName);
    c.isNullable = p.nullable;
    c.provider = "OData";
    return c;
  }

  private static List<String> keysOf(EntityInfo entity) {
    for (EntityInfo t = entity; t != null; t = t.baseType) {
      if (!t.keys.isEmpty())
        return t.keys;
    }
    return Collections.<String>emptyList();
  }

  private static EntityInfo findEntity(MetadataDocument meta, String qualifiedName) {
    for (MetadataSchema s : meta.schemas) {
      if (s != null && s.entitySets.containsKey(qualifiedName))
        return s.entitySets.get(qualifiedName);
    }
    return null;
  }
}
