package NorviRix;

/**
 * The session a connection serves.
 */
public class SessionContext {
}
