package NorviRix;

/**
 * A statement to run: a statement node, or native SQL text that has no node.
 */
public class itb {
  private final stb statement;
  private final String text;

  public itb(stb statement) {
    this.statement = statement;
    this.text = null;
  }

  private itb(String text) {
    this.statement = null;
    this.text = text;
  }

  /**
   * A statement of native SQL text, sent to the server unparsed.
   */
  public static itb a(String nativeSql) {
    return new itb(nativeSql);
  }

  /**
   * The statement node, or null for native SQL text.
   */
  public stb b() {
    return statement;
  }

  /**
   * The SQL text: the native text, or the node written out.
   */
  public String c() {
    return statement != null ? statement.toString() : text;
  }
}
