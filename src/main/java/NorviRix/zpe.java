package NorviRix;

import java.sql.SQLException;

/**
 * The checked SQL error of the driver.
 */
public class zpe extends SQLException {
  public zpe(String sqlState, String message) {
    super(message, sqlState);
  }
}
