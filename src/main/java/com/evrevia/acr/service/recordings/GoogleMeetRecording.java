/*
 * Registers the Google Meet meetings package's call activities for activity-based recording. It
 * mirrors the tachyon variant: the same name "gmeet", the same SingleCallActivity class under a
 * different package, plus one extra activity. tryGetCallInfo replaces screen reading with a fixed
 * CallInfo.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evrevia.acr.helper.R;

import java.util.Set;

import unnamed.CallInfo;

public class GoogleMeetRecording extends ActivityCallRecording {
    public static final String kName = "gmeet";
    public static final String kPackageName = "com.google.android.apps.meetings";

    /**
     * The first entry is fully qualified; the second is relative, starting with a dot after the
     * slash.
     */
    private static final String[] kIds = new String[] {
        kPackageName + "/com.google.android.libraries.communications.conference.ui.callui.SingleCallActivity",
        kPackageName + "/.conference.ConferenceActivity"
    };
    /**
     * Empty rather than null, since no callee view is read.
     */
    private static final String[] kCalleeViewIds = new String[] {  };

    public GoogleMeetRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(GoogleMeetRecording.class, kPackageName, kIds);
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
     * Returns true on every call without reading rootInActiveWindow or processedNodes. It stores a
     * CallInfo built from 3 and the localized gmeet string through setCallInfo.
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
