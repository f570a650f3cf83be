/*
 * Polls a readiness check away from the UI thread. The one-argument constructor wraps check in a
 * BackgroundTask, which retries it every second, starts it on a new thread, and keeps the future
 * in task so it can be cancelled. The two-argument form only records kind and target for call.
 */
package unnamed;

import com.evrevia.acr.ui.activities.tutorial.TutorialAdbDevOptions;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * AdbManager(check) runs a screen's check as a BackgroundTask on its own thread (task). Kind 24 is
 * the developer-options screen's check: once they are on, it moves on.
 */
public final class AdbManager implements Callable<Boolean> {
    public final int kind;
    public final Object target;
    public final Future<Void> task;

    public AdbManager(Callable<Boolean> check) {
        kind = 0;
        target = check;
        BackgroundTask t = new BackgroundTask(check);
        task = t;
        new Thread(t, "AdbManager").start();
    }

    public AdbManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        task = null;
    }

    @Override
    public Boolean call() {
        final TutorialAdbDevOptions screen = (TutorialAdbDevOptions) target;
        if (!TutorialAdbDevOptions.isDevOptionsEnabled(screen)) return false;
        // Screen changes must happen on the UI thread, so the step is posted there rather than run
        // on the polling thread.
        screen.runOnUiThread(screen::proceedToNextStep);
        return true;
    }
}
