package NorviRix;

/**
 * Where a pump task writes: an output and the charset of the text written to it.
 */
class PumpTarget {
  private final String encoding;
  private final TaskOutput output;

  PumpTarget(String encoding, TaskOutput output) {
    this.encoding = encoding;
    this.output = output;
  }

  String getEncoding() {
    return encoding;
  }

  TaskOutput getOutput() {
    return output;
  }
}
