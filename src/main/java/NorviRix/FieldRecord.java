package NorviRix;

import java.util.Arrays;

/**
 * A record of indexed slots. Each slot remembers whether it has been assigned, so a slot set to 0
 * still counts as set.
 */
class FieldRecord {
  private Object[] fields = new Object[0];
  private long assigned;

  /** Stores value in the slot at index, growing the record as needed. */
  protected void setField(Object value, int index) {
    if (index >= fields.length) {
      fields = Arrays.copyOf(fields, index + 1);
    }
    fields[index] = value;
    assigned |= 1L << index;
  }

  /** @return the value in the slot at index, or null when it was never set */
  protected Object getField(int index) {
    return index < fields.length ? fields[index] : null;
  }

  /** @return true once the slot at index has been assigned */
  protected boolean isFlagSet(int index) {
    return (assigned & (1L << index)) != 0;
  }

  protected Object fromLong(long value) {
    return value;
  }

  protected long toLong(Object value, long defaultValue) {
    return value instanceof Number ? ((Number) value).longValue() : defaultValue;
  }

  protected Object fromBoolean(boolean value) {
    return value;
  }

  protected boolean toBoolean(Object value, boolean defaultValue) {
    return value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  /** Longs are stored as they are given. */
  protected long encodeValue(long value) {
    return value;
  }
}
