package NorviRix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An entity type of the service's metadata; entityName is the type name without its namespace.
 */
public class EntityInfo {
  public String entityName;
  public boolean isAbstract;
  /** The base type, resolved after parsing; null for none. */
  public EntityInfo baseType;
  public String baseTypeName;
  public List<String> keys = new ArrayList<String>();
  public Map<String, PropertyInfo> properties = new LinkedHashMap<String, PropertyInfo>();
  public Vector<NavigationProperty> navigationProperties = new Vector<NavigationProperty>();
}
