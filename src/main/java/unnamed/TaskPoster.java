/*
 * Accepts a Runnable to run later; the implementation decides where and when.
 */
package unnamed;

public interface TaskPoster {
    void post(Runnable task);
}
