package NorviRix;

/**
 * An unchecked error with its error code.
 */
public class jma extends RuntimeException {
  private final int code;

  public jma(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
