/*
 * Describes Zalo's in-call activity and two callee view ids for a recording named "zalo" and
 * registers the class with the factory under com.zing.zalo.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class ZaloRecording extends ActivityCallRecording
{
    public static final String kName = "zalo";
    public static final String kPackageName ="com.zing.zalo";

    /**
     * Written with the full class name because it lies in the zm.voip package, not under
     * com.zing.zalo.
     */
    private static final String[] kIds = new String[] {
            "com.zing.zalo/zm.voip.ui.incall.ZmInCallActivity",
            };

    /**
     * Two candidates, returned as-is by getCalleeViewIds.
     */
    private static final String[] kCalleeViewIds = new String[] {
            "com.zing.zalo:id/call_remoteName",
            "com.zing.zalo:id/call_vidRemoteName",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(ZaloRecording.class, kPackageName, kIds);
    }


    public ZaloRecording(Context context)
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
}
