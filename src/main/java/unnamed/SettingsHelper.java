/*
 * Keeps a static list of one-shot callbacks and one content observer on the adb_wifi_enabled URI.
 * The observer is registered by the first enqueue and shared until process runs. process copies
 * and clears the list and unregisters the observer under the class lock. It then runs the
 * callbacks outside the lock, so a callback may enqueue again and register a fresh observer.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Callbacks waiting for the wireless-debugging switch (Settings.Global "adb_wifi_enabled") to
 * change. process runs them once: on the first change, or when a screen calls it.
 */
public final class SettingsHelper {
    public static final ArrayList<Consumer<Context>> pending = new ArrayList<>();
    public static ContentObserver observer;

    public static synchronized void enqueue(Context ctx, Consumer<Context> callback) {
        pending.add(callback);
        // Later enqueues only add to the list, and the one registered observer serves all of them.
        if (observer != null) return;
        final Context app = ctx.getApplicationContext();
        // Bound to the main looper, so a change runs the queued callbacks on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                process(app);
            }
        };
        app.getContentResolver().registerContentObserver(Settings.Global.getUriFor("adb_wifi_enabled"), false, observer);
    }

    public static void process(Context ctx) {
        Context app = ctx.getApplicationContext();
        ArrayList<Consumer<Context>> run;
        synchronized (SettingsHelper.class) {
            run = new ArrayList<>(pending);
            pending.clear();
            // With nothing queued, process does no harm: the list is empty and observer is null.
            if (observer != null) app.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        for (Consumer<Context> callback : run) callback.accept(app);
    }
}
