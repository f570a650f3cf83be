/*
 * Keeps one RemoteFlags bound to the application context. The method is synchronized, so
 * concurrent callers create it only once, and it is rebuilt only when missing or made for another
 * context.
 */
package unnamed;

import android.content.Context;

public final class AppBootstrap {
    /**
     * Creates the remote flags of the application once.
     */
    public static synchronized void ensureInitialized(final Context context) {
        Context app = context.getApplicationContext();
        if (app == null)
            app = context;
        if (RemoteFlags.instance == null || RemoteFlags.instance.context != app)
            RemoteFlags.instance = new RemoteFlags(app);
    }
}
