package NorviRix;

/**
 * A function that evaluates its arguments itself.
 */
public abstract class SqlFunction extends FunctionBase {
  protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
    super(name, sqlType, minArgs, maxArgs);
  }

  @Override
  public abstract Object evaluate(EvaluationContext context, Object[] args) throws Exception;

  /**
   * The same as checkArguments.
   */
  protected void validateArguments(Object[] args) throws AuthException {
    checkArguments(args);
  }

  /**
   * The same as checkArguments.
   */
  protected void checkArgs(Object[] args) throws AuthException {
    checkArguments(args);
  }

  protected boolean isNull(Object value) {
    return value == null;
  }
}
