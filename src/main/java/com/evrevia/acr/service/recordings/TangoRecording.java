/*
 * Describes Tango calls for the recording service. It names the recording "tango", lists three
 * call-screen activity component names and four candidate callee view ids, and registers the class
 * with an ActivityRecordingFactory under the app's package. The getters hand these static arrays
 * to the inherited ActivityCallRecording logic.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class TangoRecording extends ActivityCallRecording
{
    public static final String kName = "tango";
    public static final String kPackageName ="com.sgiggle.production";

    /**
     * Component names in package/class form, with each class written out in full even though it
     * lies under the same package.
     */
    private static final String[] kIds = new String[] {
            "com.sgiggle.production/com.sgiggle.app.new_calls.NewCallActivity",
            "com.sgiggle.production/com.sgiggle.call_base.new_call.NewCallActivity",
            "com.sgiggle.production/com.sgiggle.call_base.CallActivity"
            };

    /**
     * Android resource names in package:id/name form, returned as-is by getCalleeViewIds.
     */
    private static final String[] kCalleeViewIds = new String[] {
            "com.sgiggle.production:id/tv_peer_name",
            "com.sgiggle.production:id/video_overlay_view_name",
            "com.sgiggle.production:id/audio_overlay_view_call_state",
            "com.sgiggle.production:id/audio_overlay_view_name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(TangoRecording.class, kPackageName, kIds);
    }


    public TangoRecording(Context context)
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
