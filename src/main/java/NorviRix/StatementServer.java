package NorviRix;

/**
 * A server that runs statements.
 */
public interface StatementServer extends ConnectionServer {
  /**
   * Runs the statement and returns its result; resultSets is the number of results expected.
   */
  ServerResult execute(ExecutableStatement statement, int resultSets) throws Exception;
}
