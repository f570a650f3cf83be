/*
 * Describes the main Facebook messenger's call screens for activity-based call recording. register
 * passes the factory this class, its package name and four in-call activity ids. The getters then
 * return the same static arrays of activity ids, callee view ids and callee view indices. The
 * constructor forwards the shared name "facebook", which the lite variant also uses.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class FacebookRecording extends ActivityCallRecording {
    public static final String kName = "facebook";
    public static final String kPackageName = "com.facebook.orca";

    /**
     * Each entry is the package name, a slash, then the activity class; the same array reaches the
     * factory in register and is returned by getActivityIds.
     */
    private static final String[] kIds = new String[] {
            kPackageName + "/com.facebook.messaging.rtc.incall.activity.InCallActivity",
            kPackageName + "/com.facebook.rtc.activities.InCallActivity",
            kPackageName + "/com.facebook.rtc.activities.WebrtcIncallActivity",
            kPackageName + "/com.facebook.rtc.activities.WebrtcIncallFragmentHostActivity",
    };
    /**
     * Resource-style ids in the form package plus ":id/" plus view name.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/contact_display_name",
            kPackageName + ":id/minimize_button_text"
    };
    /**
     * Four indices returned unchanged; unlike the lite variant, this class supplies both view ids
     * and indices.
     */
    private static final int[] kCalleeViewIndicies = new int[] {
            2, 3, 4, 6
    };

    public FacebookRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(FacebookRecording.class, kPackageName, kIds);
    }

    @Override
    public int[] getCalleeViewIndices() {
        return kCalleeViewIndicies;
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
