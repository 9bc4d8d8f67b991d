package NorviRix;

/**
 * A statement to run: a statement node, or native SQL text that has no node.
 */
public class ExecutableStatement {
  private final StatementNode statement;
  private final String text;

  public ExecutableStatement(StatementNode statement) {
    this.statement = statement;
    this.text = null;
  }

  private ExecutableStatement(String text) {
    this.statement = null;
    this.text = text;
  }

  /**
   * A statement of native SQL text, sent to the server unparsed.
   */
  public static ExecutableStatement fromNativeSql(String nativeSql) {
    return new ExecutableStatement(nativeSql);
  }

  /**
   * The statement node, or null for native SQL text.
   */
  public StatementNode node() {
    return statement;
  }

  /**
   * The SQL text: the native text, or the node written out.
   */
  public String sql() {
    return statement != null ? statement.toString() : text;
  }
}
