package NorviRix;

/**
 * The server behind a connection. The caller hands it in; one that runs statements is a StatementServer.
 */
public interface ConnectionServer {
}
