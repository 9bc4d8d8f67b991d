package NorviRix;

/**
 * Runs one statement on a server: set the server, the statement and the number of results, then m()
 * runs it and b() gives the result.
 */
public class zqd {
  private mwb server;
  private itb statement;
  private int resultSets;
  private tob result;

  public void a(mwb server) {
    this.server = server;
  }

  public void a(itb statement) {
    this.statement = statement;
  }

  public void a(int resultSets) {
    this.resultSets = resultSets;
  }

  public void m() throws Exception {
    result = server.a(statement, resultSets);
  }

  public tob b() {
    return result;
  }
}
