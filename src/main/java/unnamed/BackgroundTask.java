/*
 * Wraps a polling loop in a FutureTask: a false result sleeps one second and retries. An exception
 * from check, or an interrupt during the sleep as cancel(true) causes, ends the task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A screen's pending background check: it runs every second until it reports done or the task is
 * cancelled.
 */
public final class BackgroundTask extends FutureTask<Void> {
    public BackgroundTask(final Callable<Boolean> check) {
        super(() -> {
            while (!check.call()) Thread.sleep(1000);
            return null;
        });
    }
}
