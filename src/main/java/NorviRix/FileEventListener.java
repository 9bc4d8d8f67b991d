package NorviRix;

/**
 * Interface for receiving the events of a file scan.
 */
public interface FileEventListener {
  /** A run of the file's bytes, at offset in the file, in the given encoding. */
  void onBytes(byte[] fileContents, String encoding, long offset, int length);

  /** The files found; wasAuto tells, per file, whether it was picked automatically. */
  void onFiles(String[] files, boolean[] wasAuto);

  /** Figures of one file. */
  void onFileInfo(String filename, int lineCount, int wordCount, String encoding, boolean[] wasAuto);

  /** A set of flags with their code. */
  void onFlags(int code, boolean[] flags);

  /** A status code. */
  void onCode(int code);
}
