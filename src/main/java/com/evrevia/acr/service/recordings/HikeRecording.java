/*
 * Describes the Hike call screen for activity-based call recording. register hands the factory
 * this class, its package and its single voice/video activity id. The getters return the static
 * arrays, and callee view indices are inherited.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class HikeRecording extends ActivityCallRecording {
    public static final String kName = "hike";
    public static final String kPackageName = "com.hike.chat.stickers";

    private static final String[] kIds = new String[] {
            kPackageName + "/com.bsb.hike.voip.view.VideoVoiceActivity"
    };
    /**
     * One view id in the form package, ":id/", then the view name.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/tv_partner_name"
    };

    public HikeRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(HikeRecording.class, kPackageName, kIds);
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

}
