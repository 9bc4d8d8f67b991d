package NorviRix;

import java.util.List;

/**
 * A WHERE criterion as the filter builder sees it: its operator, the values on its right side (one,
 * or the list of an IN) and the SQL it was read from.
 */
public class Predicate {
  private final ComparisonOperator operator;
  private final List<QueryTranslator.Term> values;
  private final Condition source;

  public Predicate(ComparisonOperator operator, List<QueryTranslator.Term> values, Condition source) {
    this.operator = operator;
    this.values = values;
    this.source = source;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public List<QueryTranslator.Term> getValues() {
    return values;
  }

  public Condition getSource() {
    return source;
  }
}
