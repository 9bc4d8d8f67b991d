package NorviRix;

import java.util.Properties;

/**
 * A string-keyed property map: the values of a row or of a statement's parameters.
 */
public class ConnectionProperties extends Properties {
  private static final long serialVersionUID = 1L;
}
