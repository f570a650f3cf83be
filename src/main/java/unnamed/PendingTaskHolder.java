/*
 * Mutable slot for one Runnable.
 */
package unnamed;

public final class PendingTaskHolder {
    public Runnable pendingTask;
}
