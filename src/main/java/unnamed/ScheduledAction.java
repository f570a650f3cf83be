/*
 * execute calls run directly on the caller's thread and adds no scheduling of its own.
 */
package unnamed;

// An action handed over to run later; execute runs it.
public interface ScheduledAction extends Runnable {
    static void execute(ScheduledAction action) {
        action.run();
    }
}
