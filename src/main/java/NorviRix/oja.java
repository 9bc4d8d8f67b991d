package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tasks that move data from their inputs to their outputs.
 */
abstract class oja {
  /** Expected number of bytes, 0 when unknown. */
  protected final long size;
  private final List<rsa> inputs = new ArrayList<>();
  private final List<ssa> outputs = new ArrayList<>();

  oja(long size) {
    this.size = size;
  }

  /** Runs the task. */
  public abstract void a() throws jma;

  /** Adds an input; the first one added has index 0. */
  void addInput(rsa input) {
    inputs.add(input);
  }

  /** Adds an output; the first one added has index 0. */
  void addOutput(ssa output) {
    outputs.add(output);
  }

  /** The output at the index. */
  ssa a(int index) {
    return outputs.get(index);
  }

  /** The input at the index. */
  rsa b(int index) {
    return inputs.get(index);
  }
}
