package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * The schemas of a connection.
 */
public class SchemaList {
  public final List<SchemaInfo> items = new ArrayList<SchemaInfo>();

  /**
   * The schema of that name, ignoring case, or null.
   */
  public SchemaInfo find(String name) {
    for (SchemaInfo schema : items) {
      if (StringUtil.sameText(schema.name, name))
        return schema;
    }
    return null;
  }
}
