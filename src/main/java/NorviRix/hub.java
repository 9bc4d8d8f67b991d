package NorviRix;

/**
 * The collation item of an index list.
 */
public class hub extends yrb {
  public hub(String collation) {
    super(collation);
  }

  /**
   * The collation name.
   */
  public String g() {
    return name;
  }
}
