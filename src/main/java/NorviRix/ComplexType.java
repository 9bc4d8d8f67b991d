package NorviRix;

import java.util.ArrayList;
import java.util.List;

/**
 * A complex type of the service's metadata, such as the parameter type of an Add() function.
 */
public class ComplexType {
  public String name;
  public List<PropertyInfo> members = new ArrayList<PropertyInfo>();
}
