package NorviRix;

/**
 * A function of text: the first argument's text and the others'. FunctionBase.evaluate calls it.
 */
public interface StringFunction {
  String dayName(String value, String[] args) throws AuthException;
}
