package NorviRix;

/**
 * The base of the settings objects. It holds no settings of its own, so copying it copies nothing.
 */
public class SettingsBase {
  protected void copyFrom(SettingsBase from) {
  }
}
