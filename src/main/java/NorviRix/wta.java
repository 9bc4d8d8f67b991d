package NorviRix;

import java.util.Iterator;

/**
 * Enumerates the items of a collection.
 */
class wta {
  private final Iterator<?> items;

  public wta(Iterator<?> items) {
    this.items = items;
  }

  /** True while an item is left. */
  public boolean a() {
    return items.hasNext();
  }

  /** The next item. */
  public Object b() {
    return items.next();
  }
}
