/*
 * Keeps one shared, empty ConfigSnapshot, so every caller that falls back to defaults gets the
 * same instance.
 */
package unnamed;

import org.json.JSONObject;

public final class ConfigDefaults {
    // Loaded when nothing is stored yet: no values, so every flag keeps its default.
    public static final ConfigSnapshot DEFAULT = new ConfigSnapshot(new JSONObject());
}
