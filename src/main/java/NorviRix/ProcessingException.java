package NorviRix;

/**
 * A checked error while processing input, with its error code (0 when it wraps a cause).
 */
public class ProcessingException extends Exception {
  private final int code;

  public ProcessingException(Throwable cause) {
    super(ErrorUtil.getMessage(cause), cause);
    this.code = 0;
  }

  public ProcessingException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
