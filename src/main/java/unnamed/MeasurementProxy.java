/*
 * Each LogEventCall passed to execute is queued on a single-thread executor, whose run of that
 * call appends it to events.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Firebase Analytics' measurement side: calls run in order on one background thread, and the
 * events they log are recorded in events.
 */
public final class MeasurementProxy {
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * The list is copy-on-write, so other threads can iterate events while the executor thread
     * appends to it.
     */
    public final List<LogEventCall> events = new CopyOnWriteArrayList<>();

    public void execute(final LogEventCall call) {
        executor.execute(call);
    }
}
