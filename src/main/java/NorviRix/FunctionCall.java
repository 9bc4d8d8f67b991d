package NorviRix;

import java.util.List;

/**
 * A function call name(arguments), with an optional window (OVER ...); in the column list it
 * carries its own alias.
 */
public class FunctionCall extends SelectItem {
  private final String name;
  private final NodeList<Expression> arguments;
  private final WindowSpec windowSpec;

  public FunctionCall(String name, String alias, NodeList<Expression> arguments, WindowSpec windowSpec) {
    super(null, alias);
    this.name = name;
    this.arguments = arguments;
    this.windowSpec = windowSpec;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * The arguments, in a list that rewrites change in place.
   */
  public NodeList<Expression> getArguments() {
    return arguments;
  }

  public WindowSpec getWindowSpec() {
    return windowSpec;
  }

  /**
   * A copy with a list of arguments of its own, so that adding an argument to it leaves this call
   * as it is.
   */
  @Override
  public FunctionCall clone() {
    NodeList<Expression> args = new NodeList<Expression>();
    args.addAll(arguments);
    return new FunctionCall(name, getAlias(), args, windowSpec);
  }

  @Override
  protected List<Expression> getChildren() {
    return arguments;
  }

  @Override
  protected Expression withChildren(List<Expression> children) {
    NodeList<Expression> args = new NodeList<Expression>();
    args.addAll(children);
    return new FunctionCall(name, getAlias(), args, windowSpec);
  }

  /**
   * SQL-92's niladic functions (CURRENT_DATE, CURRENT_TIMESTAMP...) are written without
   * parentheses.
   */
  @Override
  public String toString() {
    boolean niladic = arguments.isEmpty() && windowSpec == null && name.toUpperCase().startsWith("CURRENT_");
    return name + (niladic ? "" : "(" + arguments.join(", ") + ")")
        + (windowSpec == null ? "" : " OVER (" + windowSpec + ")") + (hasAlias() ? " AS " + getAlias() : "");
  }
}
