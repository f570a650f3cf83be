/*
 * Shared config state of one client: the current snapshot in configRef, its listeners, a pending
 * load guarded by loadLock, and lazy providers for the executor and the client.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

// The loaded config of one client, its listeners and its one pending load.
public final class ListenerRegistry {
    // SharedPreferences file (credential-protected, so read only once the user is unlocked) and key
    // of the last served config.
    public static final String STORE = "config_snapshot";
    public static final String VALUES = "values";

    public final Context context;
    /**
     * Holds null until a load such as DirectLoad sets it, so readers must handle null.
     */
    public final AtomicReference<ConfigSnapshot> configRef = new AtomicReference<>();
    public volatile int flags;
    /**
     * Copy-on-write, so iterating the listeners while others register never throws
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public volatile ListenableResult pendingLoad;
    public final Object loadLock = new Object();
    public final LazyProvider executorProvider;
    public final LazyProvider clientProvider;

    public ListenerRegistry(Context context, LazyProvider executorProvider, LazyProvider clientProvider) {
        this.context = context;
        this.executorProvider = executorProvider;
        this.clientProvider = clientProvider;
    }
}
