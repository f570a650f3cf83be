/*
 * Supplies the Settings in effect at the moment current is called.
 */
package unnamed;

public interface SettingsSource {
    Settings current();
}
