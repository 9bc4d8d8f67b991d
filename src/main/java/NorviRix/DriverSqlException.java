package NorviRix;

import java.sql.SQLException;

/**
 * The checked SQL error of the driver.
 */
public class DriverSqlException extends SQLException {
  public DriverSqlException(String sqlState, String message) {
    super(message, sqlState);
  }
}
