/*
 * Lazily creates one host for the whole process. Double-checked locking on the volatile instance
 * ensures that only the first caller builds it, even when threads race.
 */
package unnamed;

import android.content.Context;

// The one measurement host of the process.
public final class MeasurementHost {
    public static volatile MeasurementHost instance;

    public final Context context;
    public final MeasurementLog log = new MeasurementLog();

    public MeasurementHost(Context context) {
        this.context = context;
    }

    // Creates the host on first use; params, options and creationTime are only for that first call
    // and no caller here passes any.
    public static MeasurementHost getInstance(Context context, Object params, Object options, Long creationTime) {
        if (instance == null) {
            synchronized (MeasurementHost.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so the
                    // long-lived host holds no activity.
                    instance = new MeasurementHost(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalStateException when a required component is still null.
     */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
