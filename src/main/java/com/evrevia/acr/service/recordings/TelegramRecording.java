/*
 * Describes Telegram's VoIP call screen for the recording service and registers it with the
 * factory under org.telegram.messenger. Unlike the id-based recordings, it overrides
 * getCalleeViewIndices rather than getCalleeViewIds, so it supplies a numeric index where the
 * others supply view ids.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class TelegramRecording extends ActivityCallRecording
{
    public static final String kName = "telegram";
    public static final String kPackageName ="org.telegram.messenger";

    private static final String[] kIds = new String[] {
        "org.telegram.messenger/org.telegram.ui.VoIPActivity",
    };

    /**
     * A single entry, index 2, returned as-is by getCalleeViewIndices.
     */
    private static final int[] kCalleeViewIndicies = new int[] {
        2
    };


    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(TelegramRecording.class, kPackageName, kIds);
    }


    public TelegramRecording(Context context)
    {
        super(kName, context);
    }

    @Override
    public String[] getActivityIds()
    {
        return kIds;
    }

    @Override
    public int[] getCalleeViewIndices()
    {
        return kCalleeViewIndicies;
    }

    @Override
    public String getPackageName()
    {
        return kPackageName;
    }
}
