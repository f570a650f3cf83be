/*
 * Registers Zoom's two conference activities with the factory and, instead of reading a callee
 * name from views, always reports a fixed call info. Its view id list is empty, and tryGetCallInfo
 * builds the CallInfo from a string resource.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evrevia.acr.helper.R;

import java.util.Set;

import unnamed.CallInfo;

public class ZoomRecording extends ActivityCallRecording
{
    public static final String kName = "zoom";
    public static final String kPackageName ="us.zoom.videomeetings";

    private static final String[] kIds = new String[] {
            "us.zoom.videomeetings/com.zipow.videobox.conference.ui.ZmConfActivity",
            "us.zoom.videomeetings/com.zipow.videobox.ConfActivityNormal",
            };

    /**
     * Empty, so getCalleeViewIds offers no ids to search.
     */
    private static final String[] kCalleeViewIds = new String[] {};

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(ZoomRecording.class, kPackageName, kIds);
    }


    public ZoomRecording(Context context)
    {
        super(kName, context);
    }

    @Override
    public String[] getActivityIds()
    {
        return kIds;
    }

    @Override
    public String[] getCalleeViewIds()
    {
        return kCalleeViewIds;
    }


    @Override
    public String getPackageName()
    {
        return kPackageName;
    }


    // Zoom exposes no callee view, so a fixed label is used as the call info
    @Override
    public boolean tryGetCallInfo(AccessibilityNodeInfo rootInActiveWindow, Set<AccessibilityNodeInfo> processedNodes)
    {
        // Neither rootInActiveWindow nor processedNodes is read or updated, and true is returned
        // on every call, so the label is set whatever the window holds.
        setCallInfo(new CallInfo(3, getContext().getString(R.string.text_zoom_record)));
        return true;
    }
}
