package NorviRix;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One schema of the service's metadata. entitySets and complexTypes are keyed by qualified type name
 * (e.g. "PS.DraftTask"); sets are the entity sets of an entity container in this schema.
 */
public class MetadataSchema {
  public String namespace;
  public Hashtable<String, EntityInfo> entitySets = new Hashtable<String, EntityInfo>();
  public Hashtable<String, ComplexType> complexTypes = new Hashtable<String, ComplexType>();
  public Vector<FunctionInfo> functions = new Vector<FunctionInfo>();
  public Vector<EntitySetInfo> sets = new Vector<EntitySetInfo>();
}
