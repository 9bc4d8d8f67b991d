package NorviRix;

/**
 * A clause of a query, as the query builder marks it.
 */
public enum QueryPart {
  Select, Where, OrderBy, Top
}
