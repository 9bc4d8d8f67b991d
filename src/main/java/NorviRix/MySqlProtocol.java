package NorviRix;

/**
 * The MySQL protocol object. It keeps the listener, host and settings it is given; no
 * connection is opened here.
 */
class MySqlProtocol extends ServerProtocol {
  ServerMessageListener listener;
  boolean prepared;
  String host;
  ProtocolSettings settings;

  /** Attaches the callback interface. */
  void setListener(ServerMessageListener listener) {
    this.listener = listener;
  }

  /** Prepares the internal state: no host or settings yet. */
  void prepare() {
    this.host = null;
    this.settings = null;
    this.prepared = true;
  }

  @Override
  void initialize(String host, ProtocolSettings settings) {
    this.host = host;
    this.settings = settings;
  }
}
