package NorviRix;

/**
 * An entity set of the service's entity container and the qualified name of its entity type.
 */
public class EntitySetInfo {
  public String name;
  public String typeName;
}
