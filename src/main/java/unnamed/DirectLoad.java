/*
 * Reads the last stored config JSON from SharedPreferences, uses the given snapshot when none is
 * stored, and publishes the result in configRef as well as returning it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.Callable;

// Loads the stored config into the registry; snapshot stands when nothing is stored.
public final class DirectLoad implements Callable<Object> {
    public final ListenerRegistry registry;
    public final ConfigSnapshot snapshot;

    public DirectLoad(ListenerRegistry registry, ConfigSnapshot snapshot) {
        this.registry = registry;
        this.snapshot = snapshot;
    }

    @Override
    public Object call() throws Exception {
        String stored = registry.context.getSharedPreferences(ListenerRegistry.STORE, Context.MODE_PRIVATE)
                .getString(ListenerRegistry.VALUES, null);
        // A stored string that is not valid JSON throws JSONException out of call(), and configRef
        // is then left unchanged.
        ConfigSnapshot loaded = stored == null ? snapshot : new ConfigSnapshot(new JSONObject(stored));
        registry.configRef.set(loaded);
        return loaded;
    }
}
