package NorviRix;

/**
 * A listing over the schemas of a connection, such as its primary keys. The result has the given
 * columns; a null or empty filter selects every schema or table.
 */
public abstract class MetadataQuery {
  protected final SchemaList schemas;
  protected final ColumnInfo[] columns;
  protected String schemaFilter;
  protected String tableFilter;
  protected MetadataLogger logger;
  protected String source;
  protected OptionMap options = OptionMaps.create();

  protected MetadataQuery(SchemaList schemas, ColumnInfo[] columns) {
    this.schemas = schemas;
    this.columns = columns;
  }

  public void setFilters(String schemaFilter, String tableFilter) {
    this.schemaFilter = schemaFilter;
    this.tableFilter = tableFilter;
  }

  /**
   * Where errors go, with the name of this query's source.
   */
  public void setLogger(MetadataLogger logger, String source) {
    this.logger = logger;
    this.source = source;
  }

  public abstract QueryResult listPrimaryKeys() throws Exception;
}
