package NorviRix;

/**
 * Settings of a protocol object; a new one holds the defaults.
 */
class ProtocolSettings {
  /** Server port. */
  int port = 3306;
  /** Character set of the connection. */
  String characterSet = "utf8mb4";
}
