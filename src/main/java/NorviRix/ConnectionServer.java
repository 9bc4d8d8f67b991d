package NorviRix;

/**
 * The server behind a connection. The caller hands it in; one that runs statements is an StatementServer.
 */
public interface ConnectionServer {
}
