/*
 * On the owner's worker thread and only on API level R or later, reads the stored time per id from
 * prefs, adds each listed item to the owner's pending queue unless its id already has a stored
 * time at least as large, and then flushes the queue once.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.zzoh;

import java.util.List;

public final class DeferredBatchRunnable implements Runnable {
    public final MeasurementScheduler owner;
    public final List pendingItems;

    public DeferredBatchRunnable(MeasurementScheduler owner, List pendingItems) {
        this.owner = owner;
        this.pendingItems = pendingItems;
    }

    @Override
    public final void run() {
        MeasurementScheduler owner = this.owner;
        owner.checkOnWorkerThread();

        // Below API level R nothing is queued and flushPending is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        MeasurementRuntime runtime = owner.runtime;
        MeasurementPrefs prefs = runtime.prefs;
        MeasurementRuntime.checkInitialized(prefs);
        SparseArray sparseArray = prefs.readTriggerTimes();
        for (zzoh item : (List<zzoh>) this.pendingItems) {
            int id = item.c;
            // An item is queued when the stored array has no entry for its c value, or that entry
            // is less than its b value: a stored 1000 against b 1500 queues it, while a stored
            // 1500 skips it.
            if (!sparseArray.contains(id) || (Long) sparseArray.get(id) < item.b) {
                owner.pendingQueue().add(item);
            }
        }
        owner.flushPending();
    }
}
