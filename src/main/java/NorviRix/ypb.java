package NorviRix;

/**
 * An executor of one kind of statement, bound to a connection (a) and its server (b).
 */
public abstract class ypb {
  protected final znb a;
  protected final ynb b;

  protected ypb(znb dataSource, ynb server) {
    this.a = dataSource;
    this.b = server;
  }

  public abstract tob a(bob context, aqb encodingSettings, int supportedCount) throws Exception;
}
