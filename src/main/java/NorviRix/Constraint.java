package NorviRix;

/**
 * A table constraint of a type, with an optional name.
 */
public class Constraint {
  private final ConstraintType type;
  private final String name;

  public Constraint(ConstraintType type, String name) {
    this.type = type;
    this.name = name;
  }

  public ConstraintType getType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
