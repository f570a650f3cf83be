/*
 * Serves two uses through two constructors, and each leaves the other's fields null. The context
 * form posts runnables to that context's main looper, so submit needs it. The worker-class form
 * builds a one-time WorkManager request with the initial delay from its WorkDefinition, so build
 * needs that form.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.concurrent.TimeUnit;

/**
 * Kind 16 submits tasks to the main thread of context; built from a worker class it builds a one-time
 * work request for it from spec.
 */
public final class TaskBuilder {
    public final int kind;
    public final Context context;
    public final Class<? extends ListenableWorker> workerClass;
    public final WorkDefinition spec;

    public TaskBuilder(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
        this.workerClass = null;
        this.spec = null;
    }

    public TaskBuilder(final Class<? extends ListenableWorker> workerClass) {
        this.kind = 0;
        this.context = null;
        this.workerClass = workerClass;
        this.spec = new WorkDefinition();
    }

    /**
     * The task runs after the caller returns.
     */
    public void submit(final Runnable task) {
        // A new Handler is made on every call. Posting defers the task to a later turn of the
        // loop, even when called from the main thread.
        new Handler(context.getMainLooper()).post(task);
    }

    public OneTimeWorkRequest build() {
        return new OneTimeWorkRequest.Builder(workerClass).setInitialDelay(spec.initialDelay, TimeUnit.MILLISECONDS).build();
    }
}
