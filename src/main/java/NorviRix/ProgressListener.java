package NorviRix;

/**
 * Interface for receiving status messages and progress.
 */
public interface ProgressListener {
  /**
   * Callback that receives status messages.
   *
   * @param status The status sent by the connection.
   * @param msg This is the status message sent by the connection.
   */
  void onMessage(int status, String msg);

  /**
   * cur is a long while total is an int.
   */
  void onProgress(long cur, int total);
}
