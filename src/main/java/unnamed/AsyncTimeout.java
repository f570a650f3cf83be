/*
 * Declares two hooks and holds no state or timing of its own.
 */
package unnamed;

import java.io.IOException;

/**
 * A timeout whose subclass builds the exception to throw and acts when the deadline passes.
 */
public abstract class AsyncTimeout {
    public abstract IOException newTimeoutException(IOException cause);

    public abstract void timedOut();
}
