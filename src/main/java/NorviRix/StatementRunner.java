package NorviRix;

/**
 * Runs one statement on a server: set the server, the statement and the number of results, then m()
 * runs it and b() gives the result.
 */
public class StatementRunner {
  private StatementServer server;
  private ExecutableStatement statement;
  private int resultSets;
  private ServerResult result;

  public void a(StatementServer server) {
    this.server = server;
  }

  public void a(ExecutableStatement statement) {
    this.statement = statement;
  }

  public void a(int resultSets) {
    this.resultSets = resultSets;
  }

  public void m() throws Exception {
    result = server.a(statement, resultSets);
  }

  public ServerResult b() {
    return result;
  }
}
