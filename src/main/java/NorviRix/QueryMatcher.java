package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what matchers report: each query with the condition it matched.
 */
public class QueryMatcher {
  private final List<ParsedQuery> queries = new ArrayList<ParsedQuery>();
  private final List<Condition> conditions = new ArrayList<Condition>();

  public void addMatch(ParsedQuery query, Condition condition) {
    queries.add(query);
    conditions.add(condition);
  }

  public List<ParsedQuery> getQueries() {
    return queries;
  }

  public List<Condition> getConditions() {
    return conditions;
  }
}
