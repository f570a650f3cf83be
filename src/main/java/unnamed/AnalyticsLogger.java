/*
 * Sends analytics events to Firebase Analytics through a single AnalyticsLoader, which init
 * creates and loads once. The static log methods pass StringUtils.eventName(code) as the event
 * action. They drop the event silently until the loader exists and yields a logger, and sendEvent
 * also drops it while firebaseAnalytics is null.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evrevia.acr.App;

public final class AnalyticsLogger {
    public FirebaseAnalytics firebaseAnalytics;

    public static volatile AnalyticsLoader instance;

    /**
     * This is synchronized so that concurrent calls create and load only one loader.
     */
    public static synchronized void init(final App app) {
        if (instance == null) {
            instance = new AnalyticsLoader(app);
            instance.load();
        }
    }

    public static void logEventValue(final int code, final int val, final String label) {
        final AnalyticsLogger analyticsLogger = instance == null ? null : instance.get();
        if (analyticsLogger == null) return;
        analyticsLogger.sendEvent(StringUtils.eventName(code), label, val);
    }

    public static void logEventCode(final int code, final String label) {
        final AnalyticsLogger analyticsLogger = instance == null ? null : instance.get();
        if (analyticsLogger == null) return;
        analyticsLogger.sendEvent(StringUtils.eventName(code), label, null);
    }

    public final void sendEvent(final String action, final String label, final Integer value) {
        final FirebaseAnalytics analytics = this.firebaseAnalytics;
        if(analytics == null) return;
        Bundle bundle = null;
        // No Bundle is built when both label and value are null, so the event goes out with null
        // parameters.
        if(label != null || value != null) {
            bundle = new Bundle();
            if(label != null) {
                // Each "|" becomes "_ _", so "a|b" is sent as "a_ _b".
                bundle.putString("label", label.replace("|", "_ _"));
            }
            if(value != null) {
                bundle.putInt("value", value);
            }
        }
        final MeasurementProxy proxy = analytics.a;
        proxy.execute(new LogEventCall(proxy, null, action, bundle, false));
    }
}
