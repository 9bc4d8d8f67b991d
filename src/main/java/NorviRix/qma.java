package NorviRix;

/**
 * A checked error of a codec.
 */
public class qma extends Exception {
  public qma(String message) {
    super(message);
  }
}
