/*
 * Ties TextNow's dialer activity and two callee view ids to a recording named "textnow" and
 * registers the class with the factory under the app package. The getters return the static arrays
 * below.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class TextNowRecording extends ActivityCallRecording
{
    public static final String kName = "textnow";
    public static final String kPackageName ="com.enflick.android.TextNow";

    /**
     * The leading dot makes the class name relative to the package before the slash, so this entry
     * stands for com.enflick.android.TextNow.activities.DialerActivity.
     */
    private static final String[] kIds = new String[] {
            "com.enflick.android.TextNow/.activities.DialerActivity",
            };

    private static final String[] kCalleeViewIds = new String[] {
            "com.enflick.android.TextNow:id/incall_name",
            "com.enflick.android.TextNow:id/incoming_call_display_name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(TextNowRecording.class, kPackageName, kIds);
    }


    public TextNowRecording(Context context)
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
