package NorviRix;

/**
 * Interface used for the connection status handler
 */
public interface
StatusListener
 {
  /**
   * Receives a status message.
   *
   * @param status Status value
   * @param statusMessage Status message
   */
  void onStatusMessage(
      int status,
      String statusMessage );

  /**
   * Gets called to update the status of the connection.
   *
   * @param remainingCount Remaining
   * @param totalCount Total
   */
  void onStatusChange(
      long remainingCount,
      int totalCount );
 }
