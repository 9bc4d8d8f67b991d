package NorviRix;

import java.util.List;

/**
 * Matches the comparisons of a condition one by one: each comparison whose right-hand side the
 * query's bound value satisfies is reported to the parent matcher. Its own condition, when not
 * null, must also hold for the query.
 */
final class RightHandMatcher extends PredicateMatcher {
  public RightHandMatcher(Condition pred, List<Exception> errors) {
    super(PredictionType.RightHand, pred, errors);
  }

  @Override
  public void apply(ParsedQuery query, QueryMatcher parentMatcher) {
    matchRight(query, condition, parentMatcher);
  }

  public void matchRight(ParsedQuery query, Condition c, QueryMatcher parentMatcher) {
    if (c == null || !accepts(query))
      return;
    if (c instanceof LogicalCondition) {
      matchRight(query, ((LogicalCondition) c).getLeft(), parentMatcher);
      matchRight(query, ((LogicalCondition) c).getRight(), parentMatcher);
    } else if (evaluate(c, query)) {
      parentMatcher.addMatch(query, c);
    }
  }

  @Override
  protected boolean accepts(ParsedQuery query) {
    return condition == null || evaluateCondition(query);
  }
}
