/*
 * Keeps a queue of pending trigger items and enforces worker-thread-only calls. On a flush it
 * stores each item under its id in MeasurementPrefs, with all writes committed by one apply.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.measurement.internal.zzoh;

import java.util.ArrayDeque;

// Queues trigger items on the measurement worker thread.
public final class MeasurementScheduler {
    public final MeasurementRuntime runtime;
    public final Looper worker;
    public final ArrayDeque<zzoh> queue = new ArrayDeque<>();

    public MeasurementScheduler(MeasurementRuntime runtime, Looper worker) {
        this.runtime = runtime;
        this.worker = worker;
    }

    public void checkOnWorkerThread() {
        // Loopers are compared by identity, so any thread that is not looping on worker throws.
        if (Looper.myLooper() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /**
     * Returns the live queue, so items callers add are the same ones flushPending drains.
     */
    public ArrayDeque<zzoh> pendingQueue() {
        return queue;
    }

    // Takes every queued item and stores its time as its id's trigger time, so it is not queued
    // again. Uploading the items is the measurement service's part, which is not served here.
    public void flushPending() {
        SharedPreferences.Editor editor = runtime.prefs.triggerTimes.edit();
        for (zzoh item; (item = queue.poll()) != null; ) {
            // Two items with the same c overwrite each other; the last one polled wins.
            editor.putLong(String.valueOf(item.c), item.b);
        }
        editor.apply();
    }
}
