package NorviRix;

import java.util.EnumSet;
import java.util.Set;

/**
 * The query optimizer: the set of rules it runs.
 */
public class aob {
  private final Set<qpb> rules = EnumSet.noneOf(qpb.class);

  public aob(qpb... rules) {
    for (qpb rule : rules)
      this.rules.add(rule);
  }

  /**
   * True when the rule is enabled.
   */
  public boolean a(qpb rule) {
    return rules.contains(rule);
  }
}
