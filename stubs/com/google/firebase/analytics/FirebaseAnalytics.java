// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): one instance
// whose measurement proxy `a` records the logged events on this device.
package com.google.firebase.analytics;

import android.content.Context;

import unnamed.MeasurementProxy;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;
    public final MeasurementProxy a = new MeasurementProxy();

    /**
     * The context is ignored here; real Firebase builds its instance from it.
     */
    public static synchronized FirebaseAnalytics getInstance(final Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }
}
