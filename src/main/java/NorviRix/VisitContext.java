package NorviRix;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state of one pass over a query: the statements already visited and the columns associated
 * with each table alias.
 */
public final class VisitContext {
  private final SelectQuery query;
  private final Set<Statement> visited = Collections.newSetFromMap(new IdentityHashMap<Statement, Boolean>());
  private final Map<String, List<String>> associations = new LinkedHashMap<String, List<String>>();

  private VisitContext(SelectQuery query) {
    this.query = query;
  }

  public static VisitContext forQuery(SelectQuery query) {
    return new VisitContext(query);
  }

  public SelectQuery getQuery() {
    return query;
  }

  /**
   * Marks st as visited; false when it already was.
   */
  boolean markVisited(Statement st) {
    return visited.add(st);
  }

  /**
   * Column names by table alias, as AssociationVisitor found them.
   */
  public Map<String, List<String>> getAssociations() {
    return associations;
  }
}
