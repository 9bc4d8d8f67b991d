package NorviRix;

import java.util.HashMap;
import java.util.Map;

/**
 * A target column of an INSERT with the value it gets: the readable ColumnValue, plus the name for
 * messages (a), the key of the field map (k), the row value (w) and the column's properties (N).
 */
public class TargetColumn extends ColumnValue {
  public String a;
  public String k;
  public String w;
  public Map<String, String> N = new HashMap<String, String>();

  public TargetColumn(String name, String value, String dataType) {
    super(name, value, dataType);
    a = name;
    k = name;
  }
}
