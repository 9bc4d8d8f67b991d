package NorviRix;

/**
 * The operator of a WHERE criterion, with its OData name; LIKE and NOT LIKE have none.
 */
public enum ComparisonOperator {
  EQUAL("eq"), NOT_EQUAL("ne"), IN("eq"), NOT_IN("ne"), BIGGER("gt"), BIGGER_EQUAL("ge"), SMALLER("lt"),
  SMALLER_EQUAL("le"), LIKE(null), NOT_LIKE(null);

  private final String odata;

  ComparisonOperator(String odata) {
    this.odata = odata;
  }

  /** The OData operator (eq, ne, gt, ge, lt, le), or null. */
  public String getOData() {
    return odata;
  }

  /** The operator of a SQL comparison (=, <>, !=, >, >=, <, <=, LIKE, NOT LIKE), ignoring case. */
  public static ComparisonOperator fromSql(String op) throws QueryException {
    switch (op.trim().toUpperCase()) {
      case "=": return EQUAL;
      case "<>": case "!=": return NOT_EQUAL;
      case ">": return BIGGER;
      case ">=": return BIGGER_EQUAL;
      case "<": return SMALLER;
      case "<=": return SMALLER_EQUAL;
      case "LIKE": return LIKE;
      case "NOT LIKE": return NOT_LIKE;
      default: throw new QueryException("Unknown comparison operator " + op + ".");
    }
  }

  /** The operator with its sides swapped: a > b is b < a. */
  public ComparisonOperator swap() {
    switch (this) {
      case BIGGER: return SMALLER;
      case BIGGER_EQUAL: return SMALLER_EQUAL;
      case SMALLER: return BIGGER;
      case SMALLER_EQUAL: return BIGGER_EQUAL;
      default: return this;
    }
  }
}
