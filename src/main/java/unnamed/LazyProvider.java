/*
 * Double-checked locking: the volatile value lets later calls skip the lock, and the second check
 * keeps two threads from both calling factory.
 */
package unnamed;

import java.util.concurrent.Callable;

// Creates its value on the first get() and hands out that one value afterwards.
public final class LazyProvider {
    public final Callable<Object> factory;
    public volatile Object value;

    public LazyProvider(Callable<Object> factory) {
        this.factory = factory;
    }

    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    try {
                        value = factory.call();
                    } catch (Exception e) {
                        // A failing factory leaves value null, so the next get calls it again; a
                        // factory that returns null is also called again each time.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return value;
    }
}
