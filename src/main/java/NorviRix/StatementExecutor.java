package NorviRix;

/**
 * An executor of one kind of statement, bound to a connection and its server.
 */
public abstract class StatementExecutor {
  protected final DataSourceConnection dataSource;
  protected final ConnectionServer server;

  protected StatementExecutor(DataSourceConnection dataSource, ConnectionServer server) {
    this.dataSource = dataSource;
    this.server = server;
  }

  public abstract ServerResult execute(RequestContext context, EncodingSettings encodingSettings, int supportedCount)
      throws Exception;
}
