package NorviRix;

/**
 * A navigation property of an entity type: its name (also propertyName), the target type's name without
 * namespace (targetName), the target's namespace (kind, e.g. "PS") and whether it leads to many.
 */
public class NavigationProperty {
  public String name;
  public String propertyName;
  public String targetName;
  public String kind;
  public boolean collection;
}
