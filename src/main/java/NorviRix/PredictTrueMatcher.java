/*
 * Matcher of the PredictTrue kind: apply passes the condition to a new right-hand matcher that has
 * no predicate but shares the error list, and accepts evaluates the condition against the query.
 */
package NorviRix;

import java.util.List;

final class PredictTrueMatcher extends PredicateMatcher {
    public PredictTrueMatcher(Condition pred, List<Exception> errors) {
        super(PredictionType.PredictTrue, pred, errors);
    }

    @Override
    public void apply(ParsedQuery query, QueryMatcher parentMatcher) {
        RightHandMatcher rhsMatcher = new RightHandMatcher(null, this.errors);
        rhsMatcher.matchRight(query, this.condition, parentMatcher);
    }

    @Override
    protected boolean accepts(ParsedQuery query) {
        return evaluateCondition(query);
    }
}
