/*
 * A FutureTask that also runs listeners: addListener queues them while the task is unfinished, and
 * done() hands each one to its executor once the result is set or failed. continueWith and getDone
 * build chains of results on top.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

// A task's result; listeners run on their executors once it is done (at once if it already is).
public class ListenableResult extends FutureTask<Object> {
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public ListenableResult(Callable<Object> task) {
        super(task);
    }

    public void addListener(Runnable listener, Executor executor) {
        synchronized (listeners) {
            // The check and the add happen under the lock that done() also takes, so each listener
            // runs once: queued before done() copies the list, or run directly afterwards.
            if (!isDone()) {
                listeners.add(() -> executor.execute(listener));
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    protected void done() {
        ArrayList<Runnable> ready;
        synchronized (listeners) {
            // Copied and cleared under the lock, then run outside it, so the listeners do not run
            // while the lock is held.
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : ready) {
            listener.run();
        }
    }

    // The next step: runs continuation on this finished result, on executor.
    public ListenableResult continueWith(Executor executor, ApiContinuation continuation) {
        // The continuation gets this finished result itself, not its value, so it can also see a
        // failure.
        ListenableResult next = new ListenableResult(() -> continuation.then(this));
        addListener(next, executor);
        return next;
    }

    // The value of a finished result; a failure is rethrown as its own exception.
    public Object getDone() throws Exception {
        try {
            return get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }

    public void fail(Throwable failure) {
        // setException has no effect once the task has already finished.
        setException(failure);
    }
}
