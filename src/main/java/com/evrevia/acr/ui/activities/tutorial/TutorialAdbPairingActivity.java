/*
 * Tutorial step for Wireless Debugging pairing. onStart advances the flow once
 * AnyCallListenerService.isAdbReady reports ready. Otherwise it starts a pending AdbManager with a
 * PairingCallback and registers a non-exported receiver for the app's ADB channel state
 * broadcasts. openWirelessDebugging records when Settings was opened and tries several settings
 * screens in turn. onResume uses the elapsed time to spot a return within one second on API 37 and
 * later; in that case it clears a preference, rewinds the tutorial stage and redirects. Otherwise
 * onResume refreshes the buttons from the current channel state.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.evrevia.acr.adb.AdbStateProvider;
import com.evrevia.acr.helper.R;
import com.evrevia.acr.service.AnyCallListenerService;

import unnamed.AdbChannel;
import unnamed.AdbManager;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.IntentLauncher;
import unnamed.PairingCallback;
import unnamed.PairingListener;
import unnamed.PrefsStore;
import unnamed.ResultCallback;
import unnamed.SessionIds;
import unnamed.SettingsHelper;
import unnamed.StateCallback;
import unnamed.StateReceiver;
import unnamed.TutorialStages;
import unnamed.VideoPreparedListener;

/**
 * adb-recording tutorial step: guides the user through Wireless Debugging pairing.
 */
public class TutorialAdbPairingActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public AdbManager pendingTask;
    public PrefsStore prefs;
    public StateReceiver stateReceiver;
    public VideoView videoView;
    public long startedAt;
    /**
     * SystemClock.elapsedRealtime() taken when Settings was launched; 0 means nothing is pending.
     * onResume reads it once and clears it.
     */
    public long settingsOpenedAt;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(this);

        if (savedInstanceState == null) {
            AnalyticsLogger.logEventCode(25, SessionIds.current());
        }

        setContentView(R.layout.activity_tutorial_adb_pairing);

        View btn = findViewById(R.id.action_button);
        btn.setOnClickListener(new PairingListener(this, 0));

        btn = findViewById(R.id.action_skip);
        btn.setOnClickListener(new PairingListener(this, 1));

        VideoView video = findViewById(R.id.video);
        if (video == null) {
            return;
        }

        video.setVideoURI(Uri.parse("android.resource://"
                + getPackageName() + "/" + R.raw.video_tutorial_adb_pairing));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            video.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }

        video.setOnPreparedListener(new VideoPreparedListener(2));
        videoView = video;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (pendingTask != null) {
            pendingTask.task.cancel(true);
            pendingTask = null;
        }

        if (stateReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered; any Throwable is
            // ignored so the rest of the teardown still runs.
            try {
                unregisterReceiver(stateReceiver);
            } catch (Throwable e) {
                // ignore
            }
            stateReceiver = null;
        }

        if (videoView != null) {
            videoView.suspend();
            videoView = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
        if (settingsOpenedAt != 0) {
            long openForMs = SystemClock.elapsedRealtime() - settingsOpenedAt;
            // Cleared before the check, so a later resume cannot measure against the same launch
            // again.
            settingsOpenedAt = 0;
            // Example: opened at 50000 ms and resumed at 50600 gives 600, which is under 1000, so
            // on API 37 or later the branch runs. Resumed at 52000 gives 2000, so the code falls
            // through to updateButtons.
            if (openForMs < 1000 && Build.VERSION.SDK_INT >= 37) {
                Context applicationContext = getApplicationContext();
                SettingsHelper.enqueue(applicationContext, new StateCallback(10));
                SettingsHelper.process(getApplicationContext());

                PrefsStore ps = new PrefsStore(this);
                ps.putBoolean("adbDevOptsPassedUnverified", false);
                // Only stage 5 is moved back to 4; any other stage is left as it is.
                if (TutorialStages.currentStage(ps) == 5) {
                    ps.putLong(4L, "tutorialStage");
                }
                BaseTutorialActivity.redirectToTutorial(this);
                // Returning here skips updateButtons, because the tutorial redirect takes over.
                return;
            }
        }
        updateButtons(AdbStateProvider.queryChannelState(getApplicationContext()));
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (AnyCallListenerService.isAdbReady(getApplicationContext())) {
            // A ready adb channel skips all receiver and task setup; the isFinishing check keeps
            // the flow from starting from a closing screen.
            if (isFinishing()) {
                return;
            }
            BaseTutorialActivity.startTutorialFlow(this);
            return;
        }

        if (pendingTask != null) {
            pendingTask.task.cancel(true);
            pendingTask = null;
        }

        PairingCallback callback = new PairingCallback(21, this);
        pendingTask = new AdbManager(callback);

        // The old receiver is removed before a new one is registered, so repeated onStart calls do
        // not stack receivers.
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (Throwable e) {
                // ignore
            }
            stateReceiver = null;
        }
        stateReceiver = new StateReceiver(5, this);
        IntentFilter f = new IntentFilter("com.evrevia.acr.ADB_CHANNEL_STATE");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, and ContextCompat
        // applies the flag correctly across API levels.
        ContextCompat.registerReceiver(this, stateReceiver, f, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void openWirelessDebugging() {
        AnalyticsLogger.logEventCode(26, AdbChannel.buildStatusTag(this));

        ResultCallback monitorCallback = new ResultCallback(10);
        SettingsHelper.enqueue(this, monitorCallback);

        // The timestamp is set before any launch attempt, so onResume can measure the time spent
        // away even if a later fallback is the one that opens.
        settingsOpenedAt = SystemClock.elapsedRealtime();

        final String ACTION_DEVELOPMENT_SETTINGS = "android.settings.APPLICATION_DEVELOPMENT_SETTINGS";

        // Explicit Settings activity names are tried first; the first that starts ends the method.
        Intent i = new Intent().setClassName("com.android.settings", "com.android.settings.Settings$WirelessDebuggingActivity");
        if (startSettingsActivity(i)) {
            return;
        }

        i = new Intent().setClassName("com.android.settings", "com.android.settings.development.WirelessDebuggingActivity");
        if (startSettingsActivity(i)) {
            return;
        }

        i = new Intent(ACTION_DEVELOPMENT_SETTINGS);
        IntentLauncher.launch(this, i, "toggle_adb_wireless");

        if (startSettingsActivity(i)) {
            return;
        }

        // Last fallback: the main Settings screen, and its result is ignored.
        i = new Intent(Settings.ACTION_SETTINGS);
        startSettingsActivity(i);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK and returns false on any Throwable, such as a missing activity,
     * so openWirelessDebugging can try the next intent.
     */
    public final boolean startSettingsActivity(Intent i) {
        try {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;

        } catch (Throwable e) {
            return false;
        }
    }

    public final void updateButtons(int channelState) {
        // Any nonzero state counts as busy. Example: state 0 hides the progress view and shows
        // both buttons; state 2 shows progress and hides both buttons.
        boolean busy = channelState != 0;

        findViewById(R.id.pairing_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
        findViewById(R.id.action_button).setVisibility(busy ? View.GONE : View.VISIBLE);
        findViewById(R.id.action_skip).setVisibility(busy ? View.GONE : View.VISIBLE);
    }
}
