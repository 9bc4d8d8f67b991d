package NorviRix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A select reduced to the column values its WHERE fixes: each "column = constant" that is ANDed into
 * the condition binds that column (by name, ignoring case).
 */
public final class ParsedQuery {
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public ParsedQuery(SelectQuery query) {
    bind(query.getWhere());
  }

  private void bind(Condition c) {
    if (c instanceof LogicalCondition && ((LogicalCondition) c).isAnd()) {
      bind(((LogicalCondition) c).getLeft());
      bind(((LogicalCondition) c).getRight());
    } else if (c instanceof ComparisonCondition && ((ComparisonCondition) c).getOperator().equals("=")) {
      Expression l = ((ComparisonCondition) c).getLeft(), r = ((ComparisonCondition) c).getRight();
      if (l instanceof Literal && r instanceof ColumnReference) {
        Expression t = l;
        l = r;
        r = t;
      }
      if (l instanceof ColumnReference && r instanceof Literal)
        values.put(((ColumnReference) l).getColumnName().toUpperCase(), ((Literal) r).getValue());
    }
  }

  public Object getValue(String column) {
    return values.get(column.toUpperCase());
  }
}
