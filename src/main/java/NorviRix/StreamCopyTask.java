package NorviRix;

/**
 * Copies all content of the first source to the first destination until a read returns no bytes.
 */
class StreamCopyTask extends DataTask {
  public StreamCopyTask() {
    super(0L);
  }

  @Override
  public void run() throws CodedError {
    TaskInput source = this.input(0);
    TaskOutput dest = this.output(0);
    byte[] buf = new byte[4096];
    int count;
    // Stops at the first read that returns zero or less, so an empty read ends the copy.
    while((count = source.read(buf, 0, buf.length)) > 0) {
      dest.write(buf, 0, count);
    }

  }
 }
