package NorviRix;

/**
 * Message data: a text, the part of it to send (start and count) and its data format.
 */
class MessageData {
  private final String text;
  private final int start;
  private final int count;
  private final int format;

  MessageData(String text, int start, int count, int format) {
    this.text = text;
    this.start = start;
    this.count = count;
    this.format = format;
  }

  String text() {
    return text;
  }

  int start() {
    return start;
  }

  int count() {
    return count;
  }

  int format() {
    return format;
  }
}
