package NorviRix;

/**
 * Lists the tables of a connection by running the connection's schema writer.
 */
public class MetadataService {
  private final ConnectionContext client;
  private final String catalog;
  private final String schema;

  public MetadataService(ConnectionContext client, String catalog, String schema) {
    this.client = client;
    this.catalog = catalog;
    this.schema = schema;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  /**
   * The table rows the schema writer writes.
   * @param tableName Only the table of this name (ignoring case); null for all.
   * @param includeNavigation Whether the rows of navigation properties are listed too.
   */
  public SchemaRequest listTables(String catalog, String schema, String tableName, boolean includeNavigation) throws AuthException {
    ConnectionData conn = RequestHelper.getConnection(client);
    SchemaRequest all = new SchemaRequest(conn, catalog, schema);
    client.getTableWriter().writeSchema(all);
    SchemaRequest result = new SchemaRequest(conn, catalog, schema);
    for (TableInfo t : all.getTables()) {
      if ((includeNavigation || t.getProperty("other:navigation_name") == null)
          && (tableName == null || StringUtil.equalsIgnoreCase(tableName, t.getName())))
        result.addTable(t);
    }
    return result;
  }
}
