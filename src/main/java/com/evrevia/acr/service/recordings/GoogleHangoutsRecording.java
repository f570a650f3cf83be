/*
 * Describes the Google Hangouts call screens for activity-based call recording. register hands the
 * factory this class, its package name and two call activity ids. The getters return the static
 * arrays. getCalleeViewIndices is not overridden, so the inherited version applies.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class GoogleHangoutsRecording extends ActivityCallRecording {
    public static final String kName = "hangouts";
    public static final String kPackageName = "com.google.android.talk";

    private static final String[] kIds = new String[] {
            kPackageName + "/com.google.android.apps.hangouts.hangout.HangoutActivity",
            kPackageName + "/com.google.android.apps.hangouts.elane.CallActivity",
    };

    /**
     * The second id carries a different package prefix from kPackageName, so it is written out
     * literally instead of being built from the constant.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/hangout_title_text",
            "com.google.android.apps.hangouts:id/hangout_title_text",
            kPackageName + ":id/status_overlay_text"
    };

    public GoogleHangoutsRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(GoogleHangoutsRecording.class, kPackageName, kIds);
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
