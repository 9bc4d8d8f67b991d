package NorviRix;

/**
 * An executor of one kind of statement, bound to a connection (a) and its server (b).
 */
public abstract class StatementExecutor {
  protected final DataSourceConnection a;
  protected final ConnectionServer b;

  protected StatementExecutor(DataSourceConnection dataSource, ConnectionServer server) {
    this.a = dataSource;
    this.b = server;
  }

  public abstract ServerResult a(RequestContext context, EncodingSettings encodingSettings, int supportedCount) throws Exception;
}
