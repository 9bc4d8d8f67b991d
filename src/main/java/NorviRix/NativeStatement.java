package NorviRix;

/**
 * A native execute statement: SQL text that is passed to the server as it is.
 */
public class NativeStatement extends StatementNode {
  private final String sql;

  public NativeStatement(String sql) {
    this.sql = sql;
  }

  /**
   * The native SQL text.
   */
  public String sql() {
    return sql;
  }

  @Override
  public String toString() {
    return sql;
  }
}
