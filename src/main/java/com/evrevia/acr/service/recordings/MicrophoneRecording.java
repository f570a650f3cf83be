/*
 * A plain microphone recording that extends Recording directly, not the activity-based class, so
 * it registers with no app or activity. Its overrides leave the base file name unchanged and add
 * no properties. It picks an audio source by Android version and returns fixed values for
 * in-communication mode, audio mode and loudness.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.util.Map;

import unnamed.QualitySettings;

public class MicrophoneRecording extends Recording {
    public static final String kName = "mic";

    public MicrophoneRecording(Context context)
    {
        super(kName, context);
    }

    /**
     * Returns basePath unchanged; the format argument is ignored.
     */
    @Override
    public String fillBaseFileName(String basePath, String format)
    {
        return basePath;
    }

    /**
     * Adds nothing, so the properties map is left as the caller passed it.
     */
    @Override
    public void fillProperties(Map<String, String> properties)
    {
    }

    @Override
    public boolean qForceInCommMode(QualitySettings qualitySettings) { return false; }

    /**
     * Below Android Q (API 29) this returns MIC; on Q and later it returns VOICE_RECOGNITION
     * instead.
     */
    @Override
    public int preferredAudioSource(QualitySettings qualitySettings) {
        int as = MediaRecorder.AudioSource.MIC;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            as = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        }
        return as;
    }

    /**
     * Always -1, whatever the quality settings.
     */
    @Override
    public int preferredAudioMode(QualitySettings qualitySettings)
    {
        return -1;
    }

    /**
     * Always 0, whatever the quality settings.
     */
    @Override
    public byte enhanceLoudnessLevel(QualitySettings qualitySettings)
    {
        return 0;
    }
}
