/*
 * Callback interface for log events of many shapes, from a plain message to an event with element
 * id, version, type and location fields, plus flushLog to flush what has been logged.
 */
package NorviRix;

public interface LogListener {
  void logLocated(String file, String tag, int elemId, String extra);

  void logTagged(String data, String className, String kind);

  void flushLog();

  void logLocatedError(String file, String tag, int elemId, String extra);

  void logCode(int code, String category);

  void logPair(String category, String action);

  void logQuad(String query, String where, String param, String uri);

  void logTriple(String src, String code, String tag);

  void logNamed(String category, String param, String desc);

  void logMessage(String msg);

  void logDetailed(String param, String key, String source, String label);

  void logFull(int elemId, String eventId, int version, String edmType, String param, String origin, String uri, int actIndex);
}
