package NorviRix;

/**
 * The result of running a statement, as a server returns it.
 */
public class ServerResult {
}
