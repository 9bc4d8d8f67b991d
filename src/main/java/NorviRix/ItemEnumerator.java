package NorviRix;

import java.util.Iterator;

/**
 * Enumerates the items of a collection.
 */
class ItemEnumerator {
  private final Iterator<?> items;

  public ItemEnumerator(Iterator<?> items) {
    this.items = items;
  }

  /** True while an item is left. */
  public boolean hasMore() {
    return items.hasNext();
  }

  /** The next item. */
  public Object next() {
    return items.next();
  }
}
