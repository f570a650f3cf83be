package com.evrevia.acr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evrevia.acr.service.AppConnectorCheckWork;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AnalyticsLogger;
import unnamed.DeviceFeatureGate;
import unnamed.LogEventCall;
import unnamed.MeasurementProxy;
import unnamed.RemoteFlags;
import unnamed.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class RemoteFlagsWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void activate(String key, String value) {
        app.getSharedPreferences("remote_flags", 0).edit().putString(key, value).commit();
    }

    @Test
    public void defaultsResourceAnswersFlags() {
        DeviceFeatureGate.initialize(app);
        assertEquals("60", DeviceFeatureGate.getStringFlag("common_appConnectorCheckScheduleMinutes"));
        assertEquals("", DeviceFeatureGate.getStringFlag("common_updateUrl"));
        assertEquals("", DeviceFeatureGate.getStringFlag("common_unknown"));
        // "" is a false value, "60" neither true nor false, a missing key false
        assertFalse(DeviceFeatureGate.getBooleanFlag("common_updateUrl"));
        assertFalse(DeviceFeatureGate.getBooleanFlag("common_appConnectorCheckScheduleMinutes"));
        assertFalse(DeviceFeatureGate.getBooleanFlag("common_unknown"));
        assertTrue(DeviceFeatureGate.isApiInRange(30, "common_adbRecorderTutorialApiRanges"));
        assertTrue(DeviceFeatureGate.isApiInRange(35, "common_adbRecorderApiRanges"));
        assertFalse(DeviceFeatureGate.isApiInRange(29, "common_adbRecorderApiRanges"));
        assertTrue(DeviceFeatureGate.isAdbRecorderSupported(app));
    }

    @Test
    public void activatedValuesWinOverDefaults() {
        activate("common_updateUrl", "https://example.invalid/update.json");
        activate("common_adbRecorderApiRanges", "{\" SamSung\":[\"29\",\"x\",\"31-32\"],\"acme\":\"30\","
                + "\"default\":[\"23\",\"25-26\",\"-21\",\"33-\"]}");
        activate("common_on", "Yes");
        activate("common_maybe", "maybe");
        DeviceFeatureGate.initialize(app);
        assertEquals("https://example.invalid/update.json", DeviceFeatureGate.getStringFlag("common_updateUrl"));
        assertEquals("60", DeviceFeatureGate.getStringFlag("common_appConnectorCheckScheduleMinutes"));
        assertTrue(DeviceFeatureGate.getBooleanFlag("common_on"));
        assertFalse(DeviceFeatureGate.getBooleanFlag("common_maybe"));

        String key = "common_adbRecorderApiRanges";
        for (String maker : new String[] {"unknown", "acme"}) { // no entry, or not an array: "default"
            ShadowBuild.setManufacturer(maker);
            for (int api : new int[] {23, 25, 26, 0, 21, 33, 99})
                assertTrue(maker + api, DeviceFeatureGate.isApiInRange(api, key));
            for (int api : new int[] {22, 24, 27, 32})
                assertFalse(maker + api, DeviceFeatureGate.isApiInRange(api, key));
        }
        ShadowBuild.setManufacturer("samsung ");
        for (int api : new int[] {29, 31, 32})
            assertTrue("samsung" + api, DeviceFeatureGate.isApiInRange(api, key));
        for (int api : new int[] {23, 30, 33})
            assertFalse("samsung" + api, DeviceFeatureGate.isApiInRange(api, key));
        activate(key, "not json");
        RemoteFlags.getInstance().activate();
        assertFalse(DeviceFeatureGate.isApiInRange(29, key));
    }

    @Test
    public void loggedEventReachesStandIn() throws Exception {
        AnalyticsLogger.logEventCode(20, "a|b|c");
        AnalyticsLogger.logEventValue(40, 3, "tag");
        MeasurementProxy proxy = ((AnalyticsLogger) AnalyticsLogger.instance.get()).firebaseAnalytics.a;
        Bundle first = waitForEvent(proxy, "a_ _b_ _c", StringUtils.eventName(20));
        assertFalse(first.containsKey("value"));
        assertEquals(3, waitForEvent(proxy, "tag", StringUtils.eventName(40)).getInt("value"));
    }

    private static Bundle waitForEvent(MeasurementProxy proxy, String label, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (LogEventCall call : proxy.events)
                if (call.params != null && label.equals(call.params.getString("label")) && name.equals(call.name))
                    return call.params;
            Thread.sleep(10);
        }
        throw new AssertionError("event not recorded: " + label);
    }

    @Test
    public void checkWorkIsScheduledAndRuns() throws Exception {
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run)
                .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        activate("common_appConnectorCheckScheduleMinutes", "0");
        AppConnectorCheckWork.scheduleCheck(0, app, false);
        assertEquals(0, checks().size()); // tutorial not finished
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        prefs.edit().putLong("tutorialStage", 8).commit();
        AppConnectorCheckWork.scheduleCheck(0, app, false);
        assertEquals(0, checks().size()); // delay 0: no check

        activate("common_appConnectorCheckScheduleMinutes", "45");
        RemoteFlags.getInstance().activate();
        AppConnectorCheckWork.scheduleCheck(0, app, false);
        assertEquals(45, pendingDelayMinutes());
        AppConnectorCheckWork.scheduleCheck(0, app, true);
        assertEquals(5, pendingDelayMinutes());
        UUID first = checks().get(0).getId();

        // ADB recorder chosen but no channel: a run posts the ADB warning and records the heartbeat
        prefs.edit().putLong("useAdbRecorderChoice", 1).commit();
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(AppConnectorCheckWork.class).build());
        for (int i = 0; i < 300 && (checks().isEmpty() || checks().get(0).getId().equals(first)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2));
        assertTrue(app.getSharedPreferences("adbChannelState", 0).getLong("heartbeatAt", 0) > 0);
        // and rescheduled itself with the configured delay
        assertEquals(45, pendingDelayMinutes());
    }

    private List<WorkInfo> checks() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AppConnectorCheck").get();
        infos.removeIf(info -> info.getState().isFinished());
        return infos;
    }

    private long pendingDelayMinutes() throws Exception {
        assertEquals(1, checks().size());
        JobInfo last = null; // the latest job WorkManager handed to the system
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs())
            if (last == null || job.getId() > last.getId())
                last = job;
        return Math.round(last.getMinLatencyMillis() / 60000.0);
    }
}
