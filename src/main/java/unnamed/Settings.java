/*
 * An immutable pair of switches, as returned by SettingsSource.current.
 */
package unnamed;

public final class Settings {
    // Off: only a lookup by id is possible.
    public final boolean enabled;
    public final boolean includeToken;

    public Settings(boolean enabled, boolean includeToken) {
        this.enabled = enabled;
        this.includeToken = includeToken;
    }
}
