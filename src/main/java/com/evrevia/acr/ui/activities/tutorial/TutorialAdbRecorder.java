/*
 * Tutorial step that asks whether to use the adb-based recorder. Its two buttons go to
 * RecorderListener with codes 0 and 1. On every onStart the tutorial flow advances once
 * needsRecorderChoice returns false.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrevia.acr.helper.R;

import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.DeviceFeatureGate;
import unnamed.PrefsStore;
import unnamed.RecorderListener;
import unnamed.SessionIds;

/**
 * adb-recording tutorial step. Asks the user whether to enable the
 * adb-based recorder.
 */
public class TutorialAdbRecorder extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(this);
        // Event 20 is logged on each create while the choice is still pending, and never once a
        // choice is stored.
        if (needsRecorderChoice(this, prefs)) {
            AnalyticsLogger.logEventCode(20, SessionIds.current());
        }

        setContentView(R.layout.activity_tutorial_adb_recording);

        View btn = findViewById(R.id.action_enable);
        btn.setOnClickListener(new RecorderListener(this, 0));

        btn = findViewById(R.id.action_skip);
        btn.setOnClickListener(new RecorderListener(this, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Once useAdbRecorderChoice holds a value other than -1, or the device lacks support,
        // every start advances the flow.
        if (!needsRecorderChoice(this, prefs)) {
            BaseTutorialActivity.startTutorialFlow(this);
        }
    }

    public static boolean needsRecorderChoice(Activity ctx, PrefsStore ps) {
        if (!DeviceFeatureGate.isAdbRecorderSupported(ctx)) {
            return false;
        }
        // -1 is the default for an absent key, so any stored value, including 0, counts as a
        // choice already made.
        return ps.getLong(-1L, "useAdbRecorderChoice") == -1L;
    }
}
