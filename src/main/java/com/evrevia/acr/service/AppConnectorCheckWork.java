/*
 * Runs the app-connector check as a chain of one-time WorkManager jobs. Each run refreshes the ADB
 * warning, records an ADB heartbeat and calls scheduleCheck to enqueue the next run. scheduleCheck
 * reads the interval in minutes from activated remote config, falls back to the defaults, and
 * enqueues nothing when the interval is zero or the tutorial is unfinished. Every job is enqueued
 * under one unique name with REPLACE, so at most one check is pending and a new schedule
 * supersedes the old one.
 */
package com.evrevia.acr.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import unnamed.TaskBuilder;
import kotlin.collections.CollectionsKt;
import unnamed.ArgumentChecks;
import unnamed.RemoteFlags;
import unnamed.PrefsStore;
import unnamed.AdbChannel;
import unnamed.UniqueWorkEnqueuer;
import androidx.work.OneTimeWorkRequest;
import unnamed.FlagValueResolver;
import androidx.work.ExistingWorkPolicy;
import unnamed.DeviceFeatureGate;
import unnamed.BaseTutorialActivity;
import unnamed.WorkConfig;
import unnamed.WorkScheduler;
import unnamed.TaggedCommand;
import unnamed.ConfigCache;
import unnamed.ScheduleRetry;
import unnamed.ConfigSnapshot;

/**
 * Worker that refreshes the ADB warning and heartbeat, then schedules its next run.
 */
public class AppConnectorCheckWork extends Worker {

    /**
     * Created once per worker and passed to updateAdbWarning on each run.
     */
    public final PrefsStore prefs;

    public AppConnectorCheckWork(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        prefs = new PrefsStore(appContext);
    }

    @Override
    public final Result doWork() {
        AnyCallListenerService.updateAdbWarning(getApplicationContext(), prefs, false);
        AdbChannel.recordHeartbeat(getApplicationContext());
        // Starts at iteration 0. With shortly false, the configured interval is used unchanged.
        scheduleCheck(0, getApplicationContext(), false);
        // Success is reported whatever the calls above did, so WorkManager never retries this run.
        // The chain continues only through the scheduleCheck call.
        return new Result.Success();
    }

    public static void scheduleCheck(final int iteration, final Context context, boolean shortly) {
        // Without a finished tutorial nothing is enqueued, so the chain stops until scheduleCheck
        // is called again.
        if (!BaseTutorialActivity.isTutorialCompleted(context))
            return;
        DeviceFeatureGate.initialize(context);
        // Activated remote value first, then the default value
        FlagValueResolver config = RemoteFlags.getInstance().resolver;
        ConfigCache activated = config.activatedCache;
        ConfigSnapshot activatedValues = activated.getBlocking();
        Long configured;
        if (activatedValues != null) {
            try {
                // A missing key or a non-numeric value throws JSONException, which is treated like
                // an absent value.
                configured = activatedValues.values.getLong("common_appConnectorCheckScheduleMinutes");
            } catch (JSONException e) {
                configured = null;
            }
        } else {
            configured = null;
        }
        long workDelay;
        if (configured != null) {
            // Listeners are told only when the activated remote value is the one used, not when
            // the default is.
            config.notifyListeners("common_appConnectorCheckScheduleMinutes", activated.getBlocking());
            workDelay = configured;
        } else {
            ConfigSnapshot defaultValues = config.defaultsCache.getBlocking();
            Long fallback;
            if (defaultValues != null) {
                try {
                    fallback = defaultValues.values.getLong("common_appConnectorCheckScheduleMinutes");
                } catch (JSONException e) {
                    fallback = null;
                }
            } else {
                fallback = null;
            }
            if (fallback != null) {
                workDelay = fallback;
            } else {
                FlagValueResolver.logMissing("common_appConnectorCheckScheduleMinutes", "Long");
                // Zero means no further check is scheduled at all.
                workDelay = 0;
            }
        }
        if (workDelay != 0) {
            // shortly replaces a nonzero interval with 5 minutes. It cannot turn a zero (disabled)
            // schedule back on.
            if (shortly)
                workDelay = 5;
            WorkScheduler workManager = null;
            try {
                Context appContext = context.getApplicationContext();
                if (appContext == null)
                    appContext = context;
                workManager = WorkScheduler.getInstance(appContext);
            } catch (Throwable t) {
                Log.w("AppConnectorCheck", "WorkManager is not initialized, initializing on demand", t);
                try {
                    Context appContext = context.getApplicationContext();
                    if (appContext == null)
                        appContext = context;
                    // If getInstance threw, WorkManager is initialized here with this
                    // configuration and fetched again. A second failure leaves workManager null.
                    WorkScheduler.initialize(appContext, new WorkConfig(new TaggedCommand(13)));
                    workManager = WorkScheduler.getInstance(appContext);
                } catch (Throwable w) {
                    Log.w("AppConnectorCheck", "failed to initialize WorkManager", w);
                }
            }
            if (workManager == null) {
                // A retry is posted to the main thread 10 seconds later only while iteration + 1 <
                // 3. So iterations 0 and 1 retry, and iteration 2 gives up without logging.
                if (iteration + 1 < 3) {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.postDelayed(new ScheduleRetry(iteration, context, shortly), 10 * 1000);
                }
            } else {
                TaskBuilder requestBuilder = new TaskBuilder(AppConnectorCheckWork.class);
                requestBuilder.spec.initialDelay = TimeUnit.MINUTES.toMillis(workDelay);
                // The delay is in milliseconds; for example, 60 minutes gives 3,600,000 ms. If
                // adding it to the current time would pass Long.MAX_VALUE, the request is
                // abandoned instead of built.
                if (Long.MAX_VALUE - System.currentTimeMillis() <= requestBuilder.spec.initialDelay) {
                    ArgumentChecks.fail("The given initial delay is too large and will cause an overflow!");
                    return;
                }
                OneTimeWorkRequest workRequest = requestBuilder.build();
                try {
                    // REPLACE under the fixed name "AppConnectorCheck" cancels any pending check.
                    // Rescheduling from doWork or from elsewhere therefore never stacks jobs.
                    new UniqueWorkEnqueuer(workManager, "AppConnectorCheck", ExistingWorkPolicy.REPLACE, CollectionsKt.listOf(workRequest)).enqueue();
                } catch (Throwable w) {
                    Log.w("AppConnectorCheck", "failed to enqueue", w);
                }
            }
        }
    }
}
