package NorviRix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes a single SELECT on one entity set as OData query text:
 * Set?$select=...&$filter=...&$orderby=...&$top=n&$expand=... Columns in $filter and $orderby are
 * written with the prefix "Orbit." that subclasses strip or map. Criteria that OData cannot express
 * are left out of $filter (the WHERE is then marked PARTIAL and the skipped texts are added to the
 * caller's list), so the client must check the WHERE again.
 */
public class FilterQueryBuilder {
  /** The prefix of column names in $filter and $orderby. */
  public static final String PREFIX = "Orbit.";
  /** The text a filter hook returns for a criterion that the client must check. */
  public static final String SKIP = "skipcriteria";

  /** Whether $expand is written for the parent entity sets (other:parententityset) of the columns. */
  protected boolean expandEnabled;
  /** The columns of the entity set queried. */
  protected TableMetadata metadata;

  private final Map<String, Boolean> options = new TreeMap<String, Boolean>(String.CASE_INSENSITIVE_ORDER);
  private final Map<QueryPart, Set<QueryFlags>> marks = new EnumMap<QueryPart, Set<QueryFlags>>(QueryPart.class);
  private String option;
  private List<String> skipped;

  public void setMetadata(TableMetadata metadata) {
    this.metadata = metadata;
  }

  public void setExpandEnabled(boolean expandEnabled) {
    this.expandEnabled = expandEnabled;
  }

  /** Selects the option that setOptionValue sets (ExpandAll: expand every parent entity set). */
  protected void selectOption(String name) {
    option = name;
  }

  protected void setOptionValue(boolean value) {
    options.put(option, value);
  }

  protected boolean getOption(String name) {
    return Boolean.TRUE.equals(options.get(name));
  }

  /** Marks a clause of the last query written. */
  void markClause(QueryPart part, QueryFlags flag) {
    marks.computeIfAbsent(part, p -> EnumSet.noneOf(QueryFlags.class)).add(flag);
  }

  /** Whether the last query written marked the clause with the flag. */
  public boolean isMarked(QueryPart part, QueryFlags flag) {
    return marks.containsKey(part) && marks.get(part).contains(flag);
  }

  /** Leaves a term out of $filter: the client checks it. */
  void skipTerm(String termText) {
    markClause(QueryPart.Where, QueryFlags.PARTIAL);
    if (skipped != null)
      skipped.add(termText);
  }

  /** The pattern DateTime values are written with. */
  String getDateFormat() {
    return "yyyy-MM-dd'T'HH:mm:ss";
  }

  /** The OData literal of a value of an Edm type, e.g. datetime'2024-01-02T00:00:00' or 5L. */
  String formatLiteral(String value, String edmType, String nullText, String property) throws QueryException {
    if (value != null && StringUtil.contains(new String[] { "Edm.Int16", "Edm.Int32", "Edm.Int64", "Edm.Byte",
        "Edm.Decimal", "Edm.Double", "Edm.Single" }, edmType, true)) {
      try {
        new java.math.BigDecimal(value.trim());
      } catch (NumberFormatException e) {
        throw new QueryException("The value '" + value + "' of " + property + " is not a number.");
      }
    }
    return ValueFormatter.format(edmType, value, 0, nullText, false);
  }

  /**
   * The query text for the select; texts of criteria left to the client are added to args (when not
   * null).
   */
  public String serialize(SelectStatement select, List<String> args) throws QueryException {
    if (!(select instanceof SelectQuery))
      throw new QueryException("Only a single SELECT can be written as an OData query.");
    SelectQuery query = (SelectQuery) select;
    TableReference from = query.getFrom();
    if (from == null || !from.isBaseTable() || from.getJoin() != null)
      throw new QueryException("An OData query reads exactly one entity set.");
    marks.clear();
    skipped = args;
    List<String> parts = new ArrayList<String>();
    List<String> names = new ArrayList<String>();
    Set<String> expand = new LinkedHashSet<String>();
    for (SelectItem item : query.getColumns()) {
      if (item instanceof WildcardItem) {
        names = null;
        break;
      }
      if (!(item instanceof ColumnReference))
        throw new QueryException("Only columns can be selected in an OData query: " + item + ".");
      names.add(item.getName());
      if (expandEnabled)
        expand.add(StringUtil.normalize(column(item.getName()).getProperty("other:parententityset")));
    }
    if (names != null && !names.isEmpty())
      parts.add("$select=" + String.join(",", names));
    if (query.getWhere() != null) {
      String filter = condition(query.getWhere());
      if (!filter.isEmpty())
        parts.add("$filter=" + filter);
    }
    if (query.getOrderBy() != null && !query.getOrderBy().isEmpty()) {
      List<String> order = new ArrayList<String>();
      for (OrderItem item : query.getOrderBy()) {
        if (!(item.getExpression() instanceof ColumnReference))
          throw new QueryException("Only columns can be ordered by in an OData query: " + item + ".");
        order.add(PREFIX + ((ColumnReference) item.getExpression()).getColumnName() + (item.isDescending() ? " desc" : ""));
      }
      parts.add("$orderby=" + String.join(",", order));
    }
    if (query.getLimit() != null)
      parts.add("$top=" + query.getLimit());
    if (getOption("ExpandAll") && metadata != null) {
      for (ColumnInfo c : metadata.getColumns())
        expand.add(StringUtil.normalize(c.getProperty("other:parententityset")));
    }
    expand.remove("");
    if (!expand.isEmpty())
      parts.add("$expand=" + String.join(",", expand));
    return from.getName() + (parts.isEmpty() ? "" : "?" + String.join("&", parts));
  }

  private ColumnInfo column(String name) throws QueryException {
    if (metadata == null)
      throw new QueryException("No columns are known for the query.");
    return metadata.getColumnInfo(name);
  }

  /** The $filter text of a condition, "" when the client must check all of it. */
  private String condition(Condition c) throws QueryException {
    if (c instanceof LogicalCondition) {
      LogicalCondition lc = (LogicalCondition) c;
      String left = condition(lc.getLeft()), right = condition(lc.getRight());
      if (lc.isAnd())
        return left.isEmpty() ? right : right.isEmpty() ? left : left + " and " + right;
      if (left.isEmpty() || right.isEmpty()) {
        // Either side alone would drop rows the other side matches.
        skipTerm(lc.toString());
        return "";
      }
      return "(" + left + " or " + right + ")";
    }
    String filter = criterion(c);
    if (SKIP.equals(filter)) {
      skipTerm(c.toString());
      return "";
    }
    return filter;
  }

  private String criterion(Condition c) throws QueryException {
    Expression left;
    List<Expression> values = new ArrayList<Expression>();
    ComparisonOperator op;
    if (c instanceof ComparisonCondition) {
      ComparisonCondition cc = (ComparisonCondition) c;
      op = ComparisonOperator.fromSql(cc.getOperator());
      left = cc.getLeft();
      values.add(cc.getRight());
      if (!(left instanceof ColumnReference) && cc.getRight() instanceof ColumnReference) {
        values.set(0, left);
        left = cc.getRight();
        op = op.swap();
      }
    } else if (c instanceof InListCondition) {
      op = ComparisonOperator.IN;
      left = ((InListCondition) c).getExpression();
      values.addAll(((InListCondition) c).getValues());
    } else {
      return SKIP;
    }
    if (!(left instanceof ColumnReference))
      return SKIP;
    QueryTranslator.Term column = term((ColumnReference) left);
    List<QueryTranslator.Term> terms = new ArrayList<QueryTranslator.Term>();
    for (Expression v : values) {
      if (v instanceof ColumnReference)
        terms.add(term((ColumnReference) v));
      else if (!(v instanceof Literal))
        return SKIP;
      else {
        try {
          terms.add(new QueryTranslator.Term(null, ColumnRef.Kind.VALUE, formatLiteral(valueText((Literal) v),
              column.column.getProperty("other:internaldatatype"), "null", column.column.getName())));
        } catch (QueryException e) {
          // A value the column's type cannot hold: the client compares it.
          return SKIP;
        }
      }
    }
    return buildFilter(new Predicate(op, terms, c), column, terms.get(0));
  }

  private static String valueText(Literal v) {
    return v.getValue() == null ? null : v.getValue().toString();
  }

  private QueryTranslator.Term term(ColumnReference ref) throws QueryException {
    ColumnInfo info = column(ref.getColumnName());
    boolean pseudo = StringUtil.toBoolean(info.getProperty("IsPseudoColumn"), false);
    return new QueryTranslator.Term(info, pseudo ? ColumnRef.Kind.PSEUDOCOLUMN : ColumnRef.Kind.COLUMN,
        PREFIX + info.getName());
  }

  /**
   * The filter of one criterion; an IN is written as eq terms joined by or. A criterion that cannot be
   * written gives SKIP.
   */
  protected String buildFilter(Predicate predicate, QueryTranslator.Term left, QueryTranslator.Term right) {
    ComparisonOperator op = predicate.getOperator();
    if (op.getOData() == null)
      return SKIP;
    String type = left.column.getProperty("other:internaldatatype");
    try {
      if (op != ComparisonOperator.IN && op != ComparisonOperator.NOT_IN)
        return buildColumnFilter(left, right, type, op.getOData(), right.text, left.column.getName(), predicate);
      List<String> terms = new ArrayList<String>();
      for (QueryTranslator.Term value : predicate.getValues()) {
        String term = buildColumnFilter(left, value, type, op.getOData(), value.text, left.column.getName(), predicate);
        if (term.isEmpty())
          return "";
        terms.add(term);
      }
      return "(" + String.join(op == ComparisonOperator.IN ? " or " : " and ", terms) + ")";
    } catch (QueryException e) {
      return SKIP;
    }
  }

  /** The filter of a column compared with another column or a value. */
  protected String buildColumnFilter(QueryTranslator.Term term, QueryTranslator.Term term2, String dataType,
      String operator, String literal, String property, Predicate filter) throws QueryException {
    if (term2.column != null)
      return term.text + " " + operator + " " + term2.text;
    return buildTypedFilter(term, operator, term2, dataType);
  }

  /** The filter of a column compared with a value of the column's Edm type. */
  protected String buildTypedFilter(QueryTranslator.Term term, String op, QueryTranslator.Term value, String type) {
    return term.text + " " + op + " " + value.text;
  }
}
