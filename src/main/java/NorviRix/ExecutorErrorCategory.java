package NorviRix;

/**
 * The error categories of the executors; each is the ErrorCategory of the same name.
 */
public enum ExecutorErrorCategory {
  CORE;

  public ErrorCategory category() {
    return ErrorCategory.valueOf(name());
  }
}
