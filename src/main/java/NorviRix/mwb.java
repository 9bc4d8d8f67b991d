package NorviRix;

/**
 * A server that runs statements.
 */
public interface mwb extends ynb {
  /**
   * Runs the statement and returns its result; resultSets is the number of results expected.
   */
  tob a(itb statement, int resultSets) throws Exception;
}
