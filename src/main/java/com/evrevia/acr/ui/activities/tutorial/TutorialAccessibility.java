/*
 * Tutorial step for enabling the accessibility service. When AnyCallListenerService.canRecordCalls
 * allows it, onCreate shows an accessibility layout and video, chosen by Android version, with two
 * buttons; otherwise it shows a no-VoIP layout with one button and sets noVoip. The video pauses
 * and resumes with the activity and is released in onDestroy. On each onStart, when recording is
 * not possible or accessibility is already on, the step either finishes (when launched with
 * isStacked) or advances the tutorial flow.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.service.AnyCallListenerService;

import unnamed.AccessibilityListener;
import unnamed.AdbManager;
import unnamed.BaseActivity;
import unnamed.BaseTutorialActivity;
import unnamed.PrefsStore;
import unnamed.VideoPreparedListener;

public class TutorialAccessibility extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public PrefsStore prefs;
    public VideoView videoView;
    /**
     * Read from the launching intent's "isStacked" extra; when true, onStart finishes this
     * activity instead of starting the tutorial flow.
     */
    public boolean isStacked = false;
    public boolean noVoip = false;
    /**
     * Not assigned in this class; onDestroy cancels its task when it has been set.
     */
    public AdbManager pendingTask = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(this);

        if (AnyCallListenerService.canRecordCalls(this, prefs)) {
            // Android 13 (TIRAMISU) and later get their own layout and video.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                setContentView(R.layout.activity_tutorial3_accessibility_13);
            } else {
                setContentView(R.layout.activity_tutorial3_accessibility);
            }

            View btn;

            btn = findViewById(R.id.goto_apps);
            if (btn != null) {
                btn.setOnClickListener(new AccessibilityListener(this, 0));
            }

            btn = findViewById(R.id.goto_accessibility);
            if (btn != null) {
                btn.setOnClickListener(new AccessibilityListener(this, 1));
            }

            VideoView video = findViewById(R.id.video);
            int videoRes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.raw.video_tutorial_accessibility_13 : R.raw.video_tutorial_accessibility;
            video.setVideoURI(Uri.parse("android.resource://"
                    + getPackageName() + "/" + videoRes));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // AUDIOFOCUS_NONE lets the muted tutorial video play without taking audio focus
                // from other apps; this setter exists only from API 26.
                video.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }

            video.setOnPreparedListener(new VideoPreparedListener(0));

            videoView = video;
        } else {
            // noVoip makes onStart return early, so this variant stays on screen until its button
            // acts.
            noVoip = true;

            setContentView(R.layout.activity_tutorial3_novoip);

            View btn = findViewById(R.id.action_button);
            btn.setOnClickListener(new AccessibilityListener(this, 2));
        }

        Intent intent = getIntent();
        isStacked = intent.getBooleanExtra("isStacked", false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingTask != null) {
            pendingTask.task.cancel(true);
            pendingTask = null;
        }

        if (videoView != null) {
            // suspend frees the video's resources; nulling the field keeps onPause and onResume
            // from touching it afterwards.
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
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (noVoip) {
            return;
        }

        // canRecordCalls is checked again here, so a screen built with the recording layout also
        // leaves once recording is no longer possible.
        if (!AnyCallListenerService.canRecordCalls(this, prefs)
                || AnyCallListenerService.isAccessibilityEnabled(this)) {

            if (isStacked) {
                // finishActivity(0) closes an activity this one started with request code 0 before
                // this screen finishes itself.
                finishActivity(0);
                finish();

            } else {
                BaseTutorialActivity.startTutorialFlow(this);
            }
        }
    }
}
