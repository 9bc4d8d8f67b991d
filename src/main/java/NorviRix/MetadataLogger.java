package NorviRix;

/**
 * Receives the errors that a metadata query logs and goes on past.
 */
public interface MetadataLogger {
  void log(int level, String source, String message);
}
