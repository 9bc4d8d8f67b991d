package NorviRix;

import java.util.Hashtable;

/**
 * A property of an entity or complex type. complexType is set when the type names a complex type.
 */
public class PropertyInfo {
  public String name;
  public String typeName;
  public boolean nullable = true;
  public ComplexType complexType;
  public Hashtable<String, String> options = new Hashtable<String, String>();
}
