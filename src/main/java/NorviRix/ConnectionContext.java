package NorviRix;

/**
 * The request through which a metadata provider is initialized: the connection, and the schema writer
 * that lists the connection's tables.
 */
public class ConnectionContext extends Request {
  private final SchemaWriter tableWriter;

  public ConnectionContext(ConnectionData connection, SchemaWriter tableWriter) {
    super(connection);
    this.tableWriter = tableWriter;
  }

  public SchemaWriter getTableWriter() {
    return tableWriter;
  }
}
