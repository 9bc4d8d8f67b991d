package NorviRix;

/**
 * A text input with its mode and flags, and the output that its content is written to.
 */
class ContentSource {
  private final String input;
  private final int mode;
  private final int flags;
  private final ByteArrayBuilder output = new ByteArrayBuilder();

  ContentSource(String input, int mode, int flags) {
    this.input = input;
    this.mode = mode;
    this.flags = flags;
  }

  String getInput() {
    return input;
  }

  int getMode() {
    return mode;
  }

  int getFlags() {
    return flags;
  }

  ByteArrayBuilder getOutput() {
    return output;
  }
}
