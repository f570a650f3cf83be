/*
 * One shared instance serves all callers; its run() does nothing.
 */
package unnamed;

// Run once the user is unlocked; the wait is all it is for, the load follows it.
public final class UnlockWaitTask implements Runnable {
    public static final UnlockWaitTask INSTANCE = new UnlockWaitTask();

    @Override
    public void run() {
    }
}
