package NorviRix;

import java.util.Vector;

/**
 * A function of the service; its options are its parameters (key: parameter name, value: type).
 */
public class FunctionInfo {
  public String name;
  public Vector<FunctionOption> options = new Vector<FunctionOption>();
}
