package NorviRix;

import java.util.HashMap;
import java.util.Map;

/**
 * A target column of an INSERT with the value it gets: a ColumnValue, plus the name for
 * messages, the key of the field map, the row value and the column's properties.
 */
public class TargetColumn extends ColumnValue {
  public String messageName;
  public String key;
  public String rowValue;
  public Map<String, String> properties = new HashMap<String, String>();

  public TargetColumn(String name, String value, String dataType) {
    super(name, value, dataType);
    messageName = name;
    key = name;
  }
}
