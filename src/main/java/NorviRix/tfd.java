package NorviRix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A table's column map: the readable TableMetadata, looked up by column name.
 */
public class tfd extends TableMetadata {
  public tfd(ymb... columns) {
    super(new ArrayList<ColumnInfo>(Arrays.asList(columns)));
  }

  /** The column of that name, ignoring case. */
  public ymb a(String column) throws zpe {
    for (ColumnInfo c : getColumns()) {
      if (StringUtil.equalsIgnoreCase(c.getName(), column))
        return (ymb) c;
    }
    throw obf.d("The column '{0}' does not exist.", column);
  }
}
