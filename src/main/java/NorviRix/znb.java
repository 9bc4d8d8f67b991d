package NorviRix;

/**
 * The connection (data source) a statement runs on.
 */
public class znb {
}
