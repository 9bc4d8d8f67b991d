package NorviRix;

import java.util.List;

/**
 * Fixes the cases where the Or logical operator is used.
 */
public final class OrToInClauseRule
    extends vld {
  public OrToInClauseRule(aob optimizer, List<Exception> ex) {
    super(qpb.ReplaceOrLogicalOperatorWithInClause, optimizer, ex);
  }

  @Override
  public final void a(stb statement, gld ctx) {
    // Failures are added to c instead of thrown, so the rule returns normally and the errors can
    // be inspected later.
    try {
      (new twc()).a(new itb(statement));
    } catch (Exception e) {
      this.c.add(e);
    }

  }

  @Override
  protected final boolean a(stb statement) {
    return this.c(statement);
  }
}
