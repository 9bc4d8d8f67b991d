package NorviRix;

/**
 * Primary callback interface between the client and the protocol code.
 */
public interface
ServerMessageListener
 {
  /**
   * Called when an error occurred on the client.
   *
   * @param errorId (in) Error id.
   * @param errorMessage (in) Error text.
   */
  void onError(
      int errorId,
      String errorMessage
      );

  /**
   * Called when data arrives from the server.
   *
   * @param
   * buffer ( in ) Chunk of data.
   */
  void onData(
      byte[] buffer
      );

  /**
   * Called when an event arrives from the server.
   */
  void onEvent(
      int msgId,
      String joinedServerList,
      int leftServerList,
      String seqNum,
      String msgGuid,
      String expedited,
      int errorCode
      );
 }
