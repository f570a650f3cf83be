/*
 * Registers the Google Meet call activity under the tachyon package for activity-based recording.
 * Instead of reading the other party's name from the screen, tryGetCallInfo stores a fixed
 * CallInfo labelled with a localized gmeet string. The view id list is therefore empty.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evrevia.acr.helper.R;

import java.util.Set;

import unnamed.CallInfo;

public class GoogleMeetNewRecording extends ActivityCallRecording {
    public static final String kName = "gmeet";
    public static final String kPackageName = "com.google.android.apps.tachyon";

    private static final String[] kIds = new String[] {
          kPackageName + "/com.google.android.libraries.communications.conference.ui.callui.SingleCallActivity",
    };
    /**
     * Empty, not null, so callers can iterate it safely; tryGetCallInfo never looks up views
     * anyway.
     */
    private static final String[] kCalleeViewIds = new String[] {  };

    public GoogleMeetNewRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(GoogleMeetNewRecording.class, kPackageName, kIds);
    }

    @Override
    public String[] getActivityIds() {
        return kIds;
    }

    @Override
    public String[] getCalleeViewIds() {
        return kCalleeViewIds;
    }

    @Override
    public String getPackageName() {
        return kPackageName;
    }

    /**
     * Ignores both the root node and the processed-node set. Each call builds a CallInfo from the
     * constant 3 and the localized gmeet text, stores it with setCallInfo and returns true, so
     * this always reports success.
     */
    @Override
    public boolean tryGetCallInfo(AccessibilityNodeInfo rootInActiveWindow, Set<AccessibilityNodeInfo> processedNodes)
    {
        CallInfo info = new CallInfo(
                3,
                getContext().getString(R.string.text_gmeet_record));
        setCallInfo(info);
        return true;
    }

}
