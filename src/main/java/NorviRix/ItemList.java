package NorviRix;

import java.util.ArrayList;

/**
 * A list of items.
 */
public class ItemList<T> extends ArrayList<T> {
  private static final long serialVersionUID = 1L;
}
