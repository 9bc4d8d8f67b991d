package NorviRix;

/**
 * An unchecked error with its error code.
 */
public class CodedError extends RuntimeException {
  private final int code;

  public CodedError(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
