package NorviRix;

/**
 * Marks on a clause: DATE_CONVERSION when date values were moved to fit the service, PARTIAL when
 * criteria were left out for the client to check.
 */
public enum QueryFlags {
  DATE_CONVERSION, PARTIAL
}
