package NorviRix;

/**
 * A statement that yields rows: a single query or a compound of two selects.
 */
public abstract class SelectStatement extends stb {
  public abstract NodeList<SelectItem> getColumns();
}
