package NorviRix;

/**
 * Runs one statement on a server: set the server, the statement and the number of results, then run()
 * runs it and result() gives the result.
 */
public class StatementRunner {
  private StatementServer server;
  private ExecutableStatement statement;
  private int resultSets;
  private ServerResult result;

  public void setServer(StatementServer server) {
    this.server = server;
  }

  public void setStatement(ExecutableStatement statement) {
    this.statement = statement;
  }

  public void setResultSets(int resultSets) {
    this.resultSets = resultSets;
  }

  public void run() throws Exception {
    result = server.execute(statement, resultSets);
  }

  public ServerResult result() {
    return result;
  }
}
