package NorviRix;

/**
 * A list of tree nodes.
 */
public class TreeNodeList<T> extends NodeList<T> {
  private static final long serialVersionUID = 1L;
}
