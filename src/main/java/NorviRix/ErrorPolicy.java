package NorviRix;

/**
 * Decides which errors stop a chain of visitors. An interrupt (itself or as a cause) is fatal; any
 * other error is collected and the chain goes on.
 */
public final class ErrorPolicy {
  private ErrorPolicy() {
  }

  public static boolean isFatal(Exception e) {
    for (Throwable t = e; t != null; t = t.getCause()) {
      if (t instanceof InterruptedException)
        return true;
    }
    return false;
  }
}
