/*
 * An ArrayList of nodes that can also render itself as joined text.
 */
package NorviRix;

import java.util.ArrayList;

/**
 * An ordered list of tree nodes.
 */
public class NodeList<T> extends ArrayList<T> {
  private static final long serialVersionUID = 1L;

  String join(String separator) {
    StringBuilder sb = new StringBuilder();
    for (T item : this) {
      // The separator goes before each item after the first; an item that prints as empty text
      // first means the next gets none.
      if (sb.length() > 0)
        sb.append(separator);
      sb.append(item);
    }
    return sb.toString();
  }
}
