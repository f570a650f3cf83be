/*
 * Tutorial step that leads the user to turn on Developer Options for adb recording.
 * needsDevOptionsTutorial decides whether the step applies. When it does not, onStart moves
 * straight to proceedToNextStep; when it does, onStart keeps a fresh AdbManager in pendingTask,
 * which is cancelled on the next start and in onDestroy. proceedToNextStep logs completion at most
 * once per instance and returns to the tutorial flow. The video follows the pause, resume and
 * destroy lifecycle.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import com.evrevia.acr.helper.R;

import unnamed.AdbChannel;
import unnamed.AdbRecorderChannel;
import unnamed.AdbManager;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.DeviceFeatureGate;
import unnamed.DevOptsListener;
import unnamed.PrefsStore;
import unnamed.SessionIds;
import unnamed.VideoPreparedListener;

/**
 * adb-recording tutorial step: guides the user to enable Developer Options.
 */
public class TutorialAdbDevOptions extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public PrefsStore prefs;
    public AdbManager pendingTask;
    public VideoView videoView;
    public boolean devOptionsDone;

    /**
     * Counts as enabled when the global DEVELOPMENT_SETTINGS_ENABLED value is 1 (a missing setting
     * reads as 0) or when AdbChannel reports wireless adb as on.
     */
    public static boolean isDevOptionsEnabled(Context ctx) {
        return Settings.Global.getInt(ctx.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
                || AdbChannel.isWirelessAdbEnabled(ctx);
    }

    /**
     * Returns true only when every check passes: the feature is supported, the adb recorder is
     * chosen, Developer Options are off, and the adbDevOptsPassedUnverified bypass does not apply.
     * Example: a supported device with the recorder chosen and Developer Options off needs the
     * step at API 36 even with the flag set, but not at API 37 with the flag set.
     */
    public static boolean needsDevOptionsTutorial(Activity ctx, PrefsStore ps) {
        if (!DeviceFeatureGate.isAdbRecorderSupported(ctx)) {
            return false;
        }

        if (!AdbRecorderChannel.isAdbRecorderChosen(ps)) {
            return false;
        }

        if (isDevOptionsEnabled(ctx)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 37
                && ps.sharedPrefs.getBoolean("adbDevOptsPassedUnverified", false)) {
            return false;
        }

        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(this);

        // Logged only on a fresh create, not when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            AnalyticsLogger.logEventCode(23, SessionIds.current());
        }

        setContentView(R.layout.activity_tutorial_adb_devopts);

        View btn = findViewById(R.id.action_button);
        btn.setOnClickListener(new DevOptsListener(this, 0));

        btn = findViewById(R.id.action_skip);
        btn.setOnClickListener(new DevOptsListener(this, 1));

        VideoView video = findViewById(R.id.video);
        // The video view is optional in the layout; returning here leaves videoView null, which
        // the lifecycle methods check for.
        if (video == null) {
            return;
        }

        video.setVideoURI(Uri.parse("android.resource://"
                + getPackageName() + "/" + R.raw.video_tutorial_adb_devopts));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            video.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }

        video.setOnPreparedListener(new VideoPreparedListener(1));
        videoView = video;
    }

    @Override
    public final void onDestroy() {
        // Cleanup runs before super.onDestroy() in this class.
        if (pendingTask != null) {
            pendingTask.task.cancel(true);
            pendingTask = null;
        }

        if (videoView != null) {
            videoView.suspend();
            videoView = null;
        }

        super.onDestroy();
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
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Any task from an earlier start is cancelled first, so repeated starts never leave two
        // running.
        if (pendingTask != null) {
            pendingTask.task.cancel(true);
            pendingTask = null;
        }

        if (!needsDevOptionsTutorial(this, prefs)) {
            proceedToNextStep();
            return;
        }

        pendingTask = new AdbManager(new AdbManager(24, this));
    }

    public final void proceedToNextStep() {
        // Skipped once the activity is finishing, so the flow is not started from a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (!devOptionsDone) {
            // The same two conditions that make needsDevOptionsTutorial return false here mark the
            // step done; event 24 is logged the first time they hold.
            if (isDevOptionsEnabled(this)
                    || (Build.VERSION.SDK_INT >= 37
                    && prefs.sharedPrefs.getBoolean("adbDevOptsPassedUnverified", false))) {
                devOptionsDone = true;
                AnalyticsLogger.logEventCode(24, SessionIds.current());
            }
        }
        BaseTutorialActivity.startTutorialFlow(this);
    }
}
