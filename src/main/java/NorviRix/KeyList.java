package NorviRix;

/**
 * The key columns given for a table reference. The tree only carries it.
 */
public class KeyList extends NodeList<String> {
  private static final long serialVersionUID = 1L;
}
