package NorviRix;

/**
 * An entry of an item list.
 */
public class ListEntry {
}
