package NorviRix;

/**
 * Base of the tasks that write to a pump target.
 */
abstract class PumpTask {
  protected final PumpTarget target;

  PumpTask(PumpTarget target) {
    this.target = target;
  }

  /** Runs the task. */
  public abstract void execute();

  /** The expected number of bytes written, -1 when unknown. */
  public abstract long getEstimatedSize();
}
