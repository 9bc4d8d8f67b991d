package NorviRix;

import java.util.List;

/**
 * An optimizer rule. A rule adds its failures to c instead of throwing them.
 */
public abstract class vld {
  protected final qpb a;
  protected final aob b;
  protected final List<Exception> c;

  protected vld(qpb rule, aob optimizer, List<Exception> errors) {
    this.a = rule;
    this.b = optimizer;
    this.c = errors;
  }

  /**
   * Rewrites the statement in place.
   */
  public abstract void a(stb statement, gld ctx);

  /**
   * True when the rule applies to the statement.
   */
  protected abstract boolean a(stb statement);

  /**
   * The rule applies when the optimizer enables it and the statement has a WHERE.
   */
  protected boolean c(stb statement) {
    return b != null && b.a(a) && statement != null && statement.getWhere() != null;
  }
}
