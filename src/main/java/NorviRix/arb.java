package NorviRix;

/**
 * A list of tree nodes.
 */
public class arb<T> extends NodeList<T> {
  private static final long serialVersionUID = 1L;
}
