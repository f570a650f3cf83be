/*
 * Posts each task to the main looper. When post fails because that looper is quitting, execute
 * throws RejectedExecutionException instead of dropping the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

// Runs callbacks on the main thread.
public final class CallbackExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        if (!handler.post(task)) {
            throw new RejectedExecutionException("Main looper is exiting");
        }
    }
}
