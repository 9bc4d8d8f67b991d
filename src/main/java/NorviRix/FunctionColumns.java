package NorviRix;

import java.util.Hashtable;

/**
 * The names of the columns already added for one table, so a linked column is added once.
 */
public class FunctionColumns {
  public Hashtable<String, Boolean> names = new Hashtable<String, Boolean>();
}
