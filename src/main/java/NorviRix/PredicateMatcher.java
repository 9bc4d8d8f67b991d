package NorviRix;

import java.util.List;

/**
 * Matches parsed queries against a condition. The condition is evaluated with the column values the
 * query binds; a comparison on a column the query does not bind is false.
 */
public abstract class PredicateMatcher {
  protected final PredictionType type;
  protected final Condition condition;
  /**
   * May be null; errors are then not recorded.
   */
  protected final List<Exception> errors;

  protected PredicateMatcher(PredictionType type, Condition condition, List<Exception> errors) {
    this.type = type;
    this.condition = condition;
    this.errors = errors;
  }

  /**
   * Reports what of the query matches to parentMatcher.
   */
  public abstract void apply(ParsedQuery query, QueryMatcher parentMatcher);

  protected abstract boolean accepts(ParsedQuery query);

  protected boolean evaluateCondition(ParsedQuery query) {
    return evaluate(condition, query);
  }

  /**
   * AND, OR and comparisons of columns and constants; any other node is recorded as an error and is
   * false.
   */
  protected boolean evaluate(Condition c, ParsedQuery query) {
    if (c instanceof LogicalCondition) {
      LogicalCondition lc = (LogicalCondition) c;
      return lc.isAnd() ? evaluate(lc.getLeft(), query) && evaluate(lc.getRight(), query)
          : evaluate(lc.getLeft(), query) || evaluate(lc.getRight(), query);
    }
    if (c instanceof ComparisonCondition) {
      ComparisonCondition cc = (ComparisonCondition) c;
      Object l = value(cc.getLeft(), query), r = value(cc.getRight(), query);
      if (l == null || r == null)
        return false;
      int cmp = l instanceof Number && r instanceof Number
          ? Double.compare(((Number) l).doubleValue(), ((Number) r).doubleValue())
          : l.toString().compareTo(r.toString());
      switch (cc.getOperator()) {
        case "=": return cmp == 0;
        case "<>":
        case "!=": return cmp != 0;
        case "<": return cmp < 0;
        case "<=": return cmp <= 0;
        case ">": return cmp > 0;
        case ">=": return cmp >= 0;
        default: break;
      }
    }
    if (errors != null)
      errors.add(new IllegalArgumentException("Cannot evaluate condition: " + c));
    return false;
  }

  private static Object value(Expression e, ParsedQuery query) {
    if (e instanceof Literal)
      return ((Literal) e).getValue();
    if (e instanceof ColumnReference)
      return query.getValue(((ColumnReference) e).getColumnName());
    return null;
  }
}
