/*
 * Builds a map from each function name to a Vector of the schema's functions with that name, in
 * the schema's order, so overloads share one entry.
 */
package NorviRix;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Groups the functions of a schema by name.
 */
public final class FunctionIndex {
  private FunctionIndex() {
  }

  public static Map<String, Vector<FunctionInfo>> groupByName(MetadataSchema schema) {
    Map<String, Vector<FunctionInfo>> groups = new HashMap<String, Vector<FunctionInfo>>();
    for (FunctionInfo f : schema.functions) {
      groups.computeIfAbsent(f.name, k -> new Vector<FunctionInfo>()).add(f);
    }
    return groups;
  }
}
