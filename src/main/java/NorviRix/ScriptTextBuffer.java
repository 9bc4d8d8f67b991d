package NorviRix;

/**
 * The text buffer behind ScriptBuilder: a TextBuffer that can also be appended to.
 */
class ScriptTextBuffer extends TextBuffer {
  /** Clears the text. */
  void c() {
    clear();
  }

  /** Appends the given text. */
  void b(String text) {
    setText(getText() + text);
  }
}
