package NorviRix;

/**
 * The service operation that creates a TimeSheet: TimeSheetPeriods(guid'PeriodId')/CreateTimeSheet().
 */
public final class TimeSheetOperation {
  private TimeSheetOperation() {
  }

  /** The operation's path for the period of the INSERT's row. */
  public static String path(RowValues row) throws DriverSqlException {
    String period = row == null ? null : PathBuilder.getColumnValue(row, "PeriodId");
    if (StringUtil.isEmpty(period))
      throw InsertErrors.error("A PeriodId is required to create a TimeSheet.");
    return "TimeSheetPeriods(" + ValueFormatter.format("Edm.Guid", period, 0, "", false) + ")/CreateTimeSheet()";
  }
}
