package NorviRix;

/**
 * The base of the SQL functions: a name, the SQL type of the result (a java.sql.Types code) and how
 * many arguments it takes.
 */
public class FunctionBase {
  protected static final ValueConverter converter = new ValueConverter();

  private final String name;
  protected final int sqlType;
  private final int minArgs;
  private final int maxArgs;

  /**
   * A text function named after its class (DayOfWeekFunction is DAYOFWEEK) that takes one argument
   * or more.
   */
  public FunctionBase() {
    this(null, 12, 1, Integer.MAX_VALUE);
  }

  public FunctionBase(String name, int sqlType, int minArgs, int maxArgs) {
    this.name = name;
    this.sqlType = sqlType;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
  }

  public String getName() {
    if (name != null)
      return name;
    String cls = getClass().getSimpleName();
    return (cls.endsWith("Function") ? cls.substring(0, cls.length() - 8) : cls).toUpperCase();
  }

  /**
   * Evaluates a StringFunction on the arguments' text; a null first argument gives null. Other
   * functions override this.
   */
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArguments(args);
    if (!(this instanceof StringFunction))
      throw new UnsupportedOperationException(getName() + " cannot be evaluated.");
    if (args[0] == null)
      return null;
    String[] rest = new String[args.length - 1];
    for (int i = 1; i < args.length; i++)
      rest[i - 1] = args[i] == null ? null : args[i].toString();
    return ((StringFunction) this).dayName(args[0].toString(), rest);
  }

  /**
   * Throws when the number of arguments is outside the function's range.
   */
  protected void checkArguments(Object[] args) throws AuthException {
    int n = args == null ? 0 : args.length;
    if (n < minArgs || n > maxArgs)
      throw ErrorFactory.create("Function", ErrorFactory.localize("{0} takes {1} to {2} arguments, not {3}."),
          new Object[] {getName(), minArgs, maxArgs, n});
  }
}
