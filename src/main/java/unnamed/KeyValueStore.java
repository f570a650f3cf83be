/*
 * Keeps custom keys in a plain HashMap; getKeys copies it under the object's lock into a read-only
 * map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Custom keys; change keys only while holding this store's lock.
public final class KeyValueStore {
    public final HashMap<String, String> keys = new HashMap<>();

    // A copy, so later changes do not reach a write already taken.
    public synchronized Map<String, String> getKeys() {
        return Collections.unmodifiableMap(new HashMap<>(keys));
    }
}
