/*
 * Maps Vonage's two in-call activities and one callee view id to a recording named "vonage" and
 * registers them with the factory under com.vonage.TimeToCall.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class VonageRecording extends ActivityCallRecording
{
    public static final String kName = "vonage";
    public static final String kPackageName ="com.vonage.TimeToCall";

    /**
     * Both entries use the leading-dot form, which Android expands with the package before the
     * slash. The same array is passed to the factory and returned by getActivityIds, so editing it
     * changes both.
     */
    private static final String[] kIds = new String[] {
            "com.vonage.TimeToCall/.Activities.InCall",
            "com.vonage.TimeToCall/.Activities.CallingIntermediate"
    };

    private static final String[] kCalleeViewIds = new String[] {
            "com.vonage.TimeToCall:id/in_call_tv_name",
    };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(VonageRecording.class, kPackageName, kIds);
    }


    public VonageRecording(Context context)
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
