/*
 * Holds a fixed, read-only lookup from dotted attribute identifiers to the short labels of
 * distinguished-name attributes.
 */
package NorviRix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tables of names.
 */
class OidNames {
  /** Attribute types of distinguished names: dotted OID to short name. */
  public static final Map<String, String> ATTRIBUTE_NAMES;

  static {
    // LinkedHashMap keeps insertion order, so iterating the table yields the entries in the order
    // listed.
    Map<String, String> m = new LinkedHashMap<>();
    m.put("2.5.4.3", "CN");
    m.put("2.5.4.4", "SN");
    m.put("2.5.4.5", "SERIALNUMBER");
    m.put("2.5.4.6", "C");
    m.put("2.5.4.7", "L");
    m.put("2.5.4.8", "ST");
    m.put("2.5.4.9", "STREET");
    m.put("2.5.4.10", "O");
    m.put("2.5.4.11", "OU");
    m.put("2.5.4.12", "T");
    m.put("2.5.4.42", "GIVENNAME");
    m.put("0.9.2342.19200300.100.1.1", "UID");
    m.put("0.9.2342.19200300.100.1.25", "DC");
    m.put("1.2.840.113549.1.9.1", "E");
    // Wrapped read-only, so a put by any caller throws UnsupportedOperationException.
    ATTRIBUTE_NAMES = Collections.unmodifiableMap(m);
  }
}
