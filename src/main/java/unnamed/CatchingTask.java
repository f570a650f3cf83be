/*
 * Turns one chosen kind of failure of a PendingResult into a null value, and passes other outcomes
 * through.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

// Run once result is done: hands its value to callback, or null when result failed with an
// exception of the caught class; any other failure fails this task and reaches no callback.
public final class CatchingTask extends ListenableResult {
    public CatchingTask(PendingResult result, Class<? extends Throwable> caught, SyncCallback callback) {
        super(() -> {
            Object value;
            try {
                // get waits only if result is not yet done. An InterruptedException is not caught
                // and fails this task.
                value = result.future.get();
            } catch (ExecutionException e) {
                // Example: with IOException.class as caught, a FileNotFoundException cause is
                // swallowed, while an IllegalStateException cause is rethrown still wrapped.
                if (!caught.isInstance(e.getCause())) {
                    throw e;
                }
                value = null;
            }
            callback.accept(value);
            return value;
        });
    }
}
