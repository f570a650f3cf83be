/*
 * Wraps one analytics event as a Runnable. Running it, for example through
 * MeasurementProxy.execute on that proxy's single thread, appends it to proxy.events, so events
 * are recorded in the order they were submitted.
 */
package unnamed;

import android.os.Bundle;

public final class LogEventCall implements Runnable {
    public final MeasurementProxy proxy;
    /** null for the app's own events. */
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean immediate;

    public LogEventCall(final MeasurementProxy proxy, final String origin, final String name, final Bundle params, final boolean immediate) {
        this.proxy = proxy;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.immediate = immediate;
    }

    @Override
    public final void run() {
        // This only records the call in the list; nothing is sent from here.
        proxy.events.add(this);
    }
}
