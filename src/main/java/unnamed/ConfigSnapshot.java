/*
 * Wraps one config as a JSON object; the reference given is kept as is, not copied.
 */
package unnamed;

import org.json.JSONObject;

public class ConfigSnapshot {
    public final JSONObject values;

    public ConfigSnapshot(final JSONObject values) {
        this.values = values;
    }
}
