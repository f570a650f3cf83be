/*
 * Follows one activity, compared by identity, to catch the case where it is destroyed without ever
 * reaching onActivityStarted. A later pause in that state reads the pausing activity's token and
 * main-thread object by reflection. If the token is currentlyRecreatingToken and the hash code
 * matches the one saved at construction, it posts a BoundPairTask of kind 5 at the front of the
 * main handler's queue. stopQueued limits this to once, and clearing the token afterwards keeps
 * any later pause from matching.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Watches the activity being recreated: if the old one is destroyed before it was ever stopped,
// its stop is queued at the front of the main queue when it pauses.
public final class RecreateWatchCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared by reference with the pausing activity's token, and never assigned here except
     * cleared to null after a successful post.
     */
    public Object currentlyRecreatingToken;
    public Activity activity;
    /**
     * Saved at construction because activity is nulled on destroy. A later pause must carry the
     * same hash to count.
     */
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreateWatchCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every activity's pause reaches this check, because once destroyed is set the watched
        // reference is already null.
        if (destroyed && !stopQueued && !started && queueStop(activity)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }

    private boolean queueStop(Activity activity) {
        try {
            Object token = ActivityRecreateReflection.tokenField.get(activity);
            // Either mismatch means the pause belongs to another activity, so nothing is posted
            // and the flags stay as they are for later pauses.
            if (token != currentlyRecreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = ActivityRecreateReflection.mainThreadField.get(activity);
            ActivityRecreateReflection.mainHandler.postAtFrontOfQueue(new BoundPairTask(activityThread, 5, token));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
