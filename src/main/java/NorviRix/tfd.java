package NorviRix;

/**
 * A table's column map.
 */
public class tfd {
}
