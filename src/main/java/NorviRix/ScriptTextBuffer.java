package NorviRix;

/**
 * The text buffer behind ScriptBuilder: a TextBuffer that can also be appended to.
 */
class ScriptTextBuffer extends TextBuffer {
  /** Appends the given text. */
  void append(String text) {
    setText(getText() + text);
  }
}
