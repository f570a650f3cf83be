/*
 * Handles the result of a config sync for the ConfigSync in target; every kind, including 0, takes
 * the same path. A non-null ConfigSnapshot becomes the registry's current config, and its values
 * are saved as JSON text under VALUES in the STORE preferences.
 */
package unnamed;

import android.content.Context;

public final class SyncCallback {
    public final int kind;
    public final Object target;

    public SyncCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(Object value) {
        switch (kind) {
            case 0:
            default: {
                // A served config replaces the loaded one and is stored for the next load; no
                // answer (null) keeps what is loaded.
                if (value == null) {
                    return;
                }
                ConfigSnapshot served = (ConfigSnapshot) value;
                ListenerRegistry registry = ((ConfigSync) target).services.registry;
                registry.configRef.set(served);
                // The in-memory reference is set first, so readers see the new config even before
                // apply's background write finishes.
                registry.context.getSharedPreferences(ListenerRegistry.STORE, Context.MODE_PRIVATE).edit()
                        .putString(ListenerRegistry.VALUES, served.values.toString()).apply();
                return;
            }
        }
    }
}
