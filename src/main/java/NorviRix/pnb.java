package NorviRix;

/**
 * The error categories of the executors; each is the ErrorCategory of the same name.
 */
public enum pnb {
  CORE;

  public ErrorCategory a() {
    return ErrorCategory.valueOf(name());
  }
}
