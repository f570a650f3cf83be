/*
 * Sets up analytics logging once per process, then schedules the connector check work at once,
 * before any other component runs.
 */
package com.evrevia.acr;

import android.app.Application;

import com.evrevia.acr.service.AppConnectorCheckWork;

import unnamed.AnalyticsLogger;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsLogger.init(this);
        // Nothing else starts the check work; after a (re)start it runs soon, then at the configured delay.
        AppConnectorCheckWork.scheduleCheck(0, this, true);
    }
}
