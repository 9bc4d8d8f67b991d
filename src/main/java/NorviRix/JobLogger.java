package NorviRix;

import java.io.PrintStream;

/**
 * Writes log lines of a job; a line is written when its level is at or below the verbosity
 * (4 is the raw-traffic level).
 */
public class JobLogger {
  private final int verbosity;
  private final PrintStream out;

  public JobLogger(int verbosity, PrintStream out) {
    this.verbosity = verbosity;
    this.out = out;
  }

  public void log(int level, String key, String text) {
    if (level <= verbosity) {
      out.println("[" + level + "] " + key + ": " + text);
    }
  }
}
