package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tasks that move data from their inputs to their outputs.
 */
abstract class DataTask {
  /** Expected number of bytes, 0 when unknown. */
  protected final long size;
  private final List<TaskInput> inputs = new ArrayList<>();
  private final List<TaskOutput> outputs = new ArrayList<>();

  DataTask(long size) {
    this.size = size;
  }

  /** Runs the task. */
  public abstract void run() throws CodedError;

  /** Adds an input; the first one added has index 0. */
  void addInput(TaskInput input) {
    inputs.add(input);
  }

  /** Adds an output; the first one added has index 0. */
  void addOutput(TaskOutput output) {
    outputs.add(output);
  }

  /** The output at the index. */
  TaskOutput output(int index) {
    return outputs.get(index);
  }

  /** The input at the index. */
  TaskInput input(int index) {
    return inputs.get(index);
  }
}
