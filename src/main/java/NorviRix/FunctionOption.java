package NorviRix;

/**
 * A parameter of a function: its name (key) and type (value), e.g. this = Collection(PS.DraftTask).
 */
public class FunctionOption {
  public String key;
  public String value;

  public FunctionOption(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
