/*
 * Wraps an executor so a RejectedExecutionException fails the given ListenableResult instead of
 * reaching the caller; other exceptions pass through unchanged.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorWrappers {
    // executor, except that a rejected run fails task instead of being lost.
    public static Executor wrap(Executor executor, ListenableResult task) {
        return command -> {
            try {
                executor.execute(command);
            } catch (RejectedExecutionException e) {
                task.fail(e);
            }
        };
    }
}
