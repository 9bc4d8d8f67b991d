package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for the table rows of one catalog and schema; it collects the rows written for it and
 * reads the service's metadata once, when first asked.
 */
public class SchemaRequest extends Request {
  private final String catalogName;
  private final String schemaName;
  private final List<TableInfo> tables = new ArrayList<TableInfo>();
  private MetadataDocument metadata;

  public SchemaRequest(ConnectionData connection, String catalogName, String schemaName) {
    super(connection);
    this.catalogName = catalogName;
    this.schemaName = schemaName;
  }

  public String getCatalogName() {
    return catalogName;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void addTable(TableInfo table) {
    tables.add(table);
  }

  /** The rows written so far. */
  public TableInfo[] getTables() {
    return tables.toArray(new TableInfo[0]);
  }

  /** The service's metadata, fetched from the entity url's $metadata. */
  public MetadataDocument getMetadata() throws AuthException {
    if (metadata == null)
      metadata = MetadataDocument.fetch(RequestHelper.getEntityUrl(RequestHelper.getConnection(this), null) + "$metadata");
    return metadata;
  }
}
