package NorviRix;

/**
 * The arguments of a table function.
 */
public class ArgumentList {
  private final NodeList<Expression> terms;

  public ArgumentList(NodeList<Expression> terms) {
    this.terms = terms;
  }

  public NodeList<Expression> getTerms() {
    return terms;
  }
}
