/*
 * Acts as a LifecycleOwner through a LifecycleRegistry. The counters and flags are plain fields
 * for callers to update.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

// The lifecycle of the whole process: counts of started and resumed activities, and whether the
// process-wide pause and stop were sent (both are, before any activity starts).
public final class ProcessLifecycleTracker implements LifecycleOwner {
    /**
     * LifecycleRegistry requires its state changes to come from the main thread, which also keeps
     * the unsynchronized fields consistent.
     */
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
