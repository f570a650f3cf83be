/*
 * Reads flag values from two config caches, activated and defaults, and matches string values
 * against truePattern and falsePattern to turn them into booleans. logMissing warns when a key has
 * no value of the asked type.
 */
package unnamed;

import android.util.Log;

import java.util.regex.Pattern;

import org.json.JSONException;

public final class FlagValueResolver {
    /**
     * Matched case-insensitively against the whole value: for example, "Yes" is true and "0" is
     * false.
     */
    public static final Pattern truePattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern falsePattern = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    public final ConfigCache activatedCache = new ConfigCache();
    public final ConfigCache defaultsCache = new ConfigCache();

    /**
     * The value of key as a string, or null when the cache holds no snapshot or no such key.
     */
    public static String readCached(final ConfigCache cache, final String key) {
        final ConfigSnapshot snapshot = cache.getBlocking();
        if (snapshot == null)
            return null;
        try {
            return snapshot.values.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public void notifyListeners(final String key, final ConfigSnapshot snapshot) {
        // Activated hits go to the listeners registered for them; this app registers none.
    }

    public static void logMissing(final String key, final String type) {
        Log.w("RemoteFlags", "No value of type " + type + " exists for key " + key);
    }
}
