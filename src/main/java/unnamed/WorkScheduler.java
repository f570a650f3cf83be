/*
 * Thin wrapper over WorkManager: initialize must run once before any getInstance call, and each
 * getInstance builds a new wrapper around WorkManager's own singleton.
 */
package unnamed;

import android.content.Context;

import androidx.work.WorkManager;

public final class WorkScheduler {
    public final WorkManager manager;

    public WorkScheduler(final WorkManager manager) {
        this.manager = manager;
    }

    /**
     * Throws IllegalStateException while WorkManager is not initialized.
     */
    public static WorkScheduler getInstance(final Context context) {
        return new WorkScheduler(WorkManager.getInstance(context));
    }

    public static void initialize(final Context context, final WorkConfig config) {
        // WorkManager throws IllegalStateException when initialized a second time.
        WorkManager.initialize(context, config.configuration);
    }
}
