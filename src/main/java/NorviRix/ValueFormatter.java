package NorviRix;

/**
 * Formats a value as an OData URI literal of its Edm type.
 */
public final class ValueFormatter {
  private ValueFormatter() {
  }

  /**
   * @param maxLength Strings longer than this are cut (0 or less: no limit).
   * @param nullText The text written for a null value.
   * @param raw Whether the value is written as it is, without a literal's quotes.
   */
  public static String format(String dataType, String value, double maxLength, String nullText, boolean raw) {
    if (value == null)
      return nullText;
    if (maxLength > 0 && value.length() > maxLength)
      value = value.substring(0, (int) maxLength);
    if (raw)
      return value;
    String type = dataType == null ? "Edm.String" : dataType;
    switch (type) {
      case "Edm.Guid": return "guid'" + value + "'";
      case "Edm.DateTime": return "datetime'" + value + "'";
      case "Edm.DateTimeOffset": return "datetimeoffset'" + value + "'";
      case "Edm.Time": return "time'" + value + "'";
      case "Edm.Int16": case "Edm.Int32": case "Edm.Byte": case "Edm.Boolean": case "Edm.Double": return value;
      case "Edm.Int64": return value + "L";
      case "Edm.Decimal": return value + "M";
      case "Edm.Single": return value + "f";
      default: return "'" + value.replace("'", "''") + "'";
    }
  }
}
