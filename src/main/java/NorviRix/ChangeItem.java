package NorviRix;

/**
 * A pending insert, update or delete of a request. A standalone item is not part of a change set.
 */
public class ChangeItem {
  private final ChangeType changeType;
  private final ChangeData data;
  private final ChangeTarget target;
  private final boolean standalone;

  public ChangeItem(ChangeType changeType, ChangeData data, ChangeTarget target, boolean standalone) {
    this.changeType = changeType;
    this.data = data;
    this.target = target;
    this.standalone = standalone;
  }

  public boolean isStandalone() {
    return standalone;
  }

  public ChangeType getChangeType() {
    return changeType;
  }

  public ChangeData getInsertData() {
    return changeType == ChangeType.INSERT ? data : null;
  }

  public ChangeData getUpdateData() {
    return changeType == ChangeType.UPDATE ? data : null;
  }

  public ChangeData getDeleteData() {
    return changeType == ChangeType.DELETE ? data : null;
  }

  /** The insert data as the insert command reads it, or null. */
  public InsertData insertData() {
    return getInsertData() instanceof InsertData ? (InsertData) getInsertData() : null;
  }

  public ChangeTarget getTarget() {
    return target;
  }
}
