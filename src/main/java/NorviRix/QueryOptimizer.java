package NorviRix;

import java.util.EnumSet;
import java.util.Set;

/**
 * The query optimizer: the set of rules it runs.
 */
public class QueryOptimizer {
  private final Set<OptimizerRuleKind> rules = EnumSet.noneOf(OptimizerRuleKind.class);

  public QueryOptimizer(OptimizerRuleKind... rules) {
    for (OptimizerRuleKind rule : rules)
      this.rules.add(rule);
  }

  /**
   * True when the rule is enabled.
   */
  public boolean isEnabled(OptimizerRuleKind rule) {
    return rules.contains(rule);
  }
}
