/*
 * A static factory for empty OptionMap instances, as MetadataQuery uses.
 */
package NorviRix;

/**
 * Makes option maps.
 */
public final class OptionMaps {
  private OptionMaps() {
  }

  public static OptionMap create() {
    return new OptionMap();
  }
}
