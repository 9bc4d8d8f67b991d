package NorviRix;

/**
 * Interface for receiving byte counts.
 */
public interface ByteCountListener {
  /** length bytes were handled at offset. */
  void countBytes(long offset, int length);
}
