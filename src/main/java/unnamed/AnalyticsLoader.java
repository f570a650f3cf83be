/*
 * Creates the analytics logger on demand. get returns null until load has run, and the volatile
 * field lets other threads see the logger that load stored.
 */
package unnamed;

import com.evrevia.acr.App;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLoader {
    public final App app;
    public volatile AnalyticsLogger logger;

    public AnalyticsLoader(final App app) {
        this.app = app;
    }

    public void load() {
        final AnalyticsLogger loaded = new AnalyticsLogger();
        loaded.firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        logger = loaded;
    }

    public AnalyticsLogger get() {
        return logger;
    }
}
