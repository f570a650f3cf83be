/*
 * A deferred step of an activity recreate, packaged as a Runnable. first and second are cast as
 * kind requires, so a wrong pairing fails with ClassCastException only when run.
 */
package unnamed;

import android.app.Application;

// kind 3 hands the relaunch token to the callbacks, kind 4 unregisters the callbacks from the
// application, kind 5 stops the old activity (first) through the activity thread.
public final class BoundPairTask implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public BoundPairTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((RecreateWatchCallbacks) first).currentlyRecreatingToken = second;
                return;
            case 4:
                ((Application) first).unregisterActivityLifecycleCallbacks((RecreateWatchCallbacks) second);
                return;
            // Every kind other than 3 and 4 reaches this branch.
            default:
                try {
                    // Calls the three-argument stop method when reflection found it, and otherwise
                    // the two-argument one. Both pass second and false.
                    if (ActivityRecreateReflection.performStopMethod != null) {
                        ActivityRecreateReflection.performStopMethod.invoke(first, second, false, "recreate");
                    } else {
                        ActivityRecreateReflection.performStopLegacyMethod.invoke(first, second, false);
                    }
                } catch (Throwable t) {
                    // the old activity stays as the framework left it
                }
        }
    }
}
