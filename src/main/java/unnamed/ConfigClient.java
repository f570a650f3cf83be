/*
 * Runs config work on the given executor and adapts ListenableResult outcomes into PendingResult.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ConfigClient {
    public final ApiClient api;
    public final Executor executor;

    public ConfigClient(ApiClient api, Executor executor) {
        this.api = api;
        this.executor = executor;
    }

    public ListenableResult submit(Callable<Object> task) {
        // The ListenableResult itself is the Runnable handed to the executor, so the caller has
        // its handle before the task runs.
        ListenableResult result = new ListenableResult(task);
        executor.execute(result);
        return result;
    }

    // A PendingResult settled with source's value or failure once source is done.
    public static PendingResult toResult(ListenableResult source) {
        PendingResult result = new PendingResult();
        source.addListener(() -> {
            // The listener runs after source completes, so getDone does not wait; a thrown failure
            // settles result exceptionally.
            try {
                result.complete(source.getDone());
            } catch (Exception e) {
                result.completer.setException(e);
            }
        }, ImmediateExecutor.INSTANCE);
        return result;
    }
}
