/*
 * Describes the Line Lite call screen for activity-based call recording. register hands the
 * factory this class, its package and one call activity id. The getters return the static arrays.
 * The name "line" is shared with the full Line app.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class LineLiteRecording extends ActivityCallRecording {
    public static final String kName = "line";
    public static final String kPackageName = "com.linecorp.linelite";

    private static final String[] kIds = new String[] {
            kPackageName + "/.ui.android.voip.FreeCallScreenActivity"
    };

    /**
     * A single view id built from kPackageName; no callee view indices are overridden.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/tv_voip_user_name"
    };

    public LineLiteRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(LineLiteRecording.class, kPackageName, kIds);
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
