/*
 * Plain recording named by its kind: holds the callee, builds the file name from them, and passes
 * the quality settings through as audio choices that screen-based subclasses may override.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

import java.util.Map;

import unnamed.CallInfo;
import unnamed.QualitySettings;

/**
 * A recording named by its kind; used as is for phone calls and requested recordings. The audio
 * choices follow the quality settings unless a subclass knows better.
 */
public class Recording {
    public final String name;
    public final Context context;
    public CallInfo callInfo;

    public Recording(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;
    }

    // basePath plus the recording's name and callee, with format as the extension.
    public String fillBaseFileName(String basePath, String format) {
        // Characters that file systems reject become "_": stamp "S", name "phone" and callee
        // "A/B:C" with "m4a" give "S-phone-A_B_C.m4a"; with no callee, "S-phone.m4a".
        String callee = callInfo == null ? "" : "-" + callInfo.name.replaceAll("[\\\\/:*?\"<>|]", "_");
        return basePath + "-" + name + callee + "." + format;
    }

    /**
     * These are the properties stopRecording broadcasts; the callee keys are present only when a
     * callee is known.
     */
    public void fillProperties(Map<String, String> properties) {
        properties.put("name", name);
        if (callInfo != null) {
            properties.put("callee", callInfo.name);
            properties.put("calleeType", String.valueOf(callInfo.type));
        }
    }

    public boolean qForceInCommMode(QualitySettings qualitySettings) {
        return qualitySettings.forceInCommMode;
    }

    public int preferredAudioSource(QualitySettings qualitySettings) {
        return qualitySettings.audioSource;
    }

    public int preferredAudioMode(QualitySettings qualitySettings) {
        return qualitySettings.audioMode;
    }

    public byte enhanceLoudnessLevel(QualitySettings qualitySettings) {
        return qualitySettings.loudness;
    }
}
