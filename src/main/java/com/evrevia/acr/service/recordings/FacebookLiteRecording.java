/*
 * Describes the lightweight Facebook messenger's call screen for activity-based call recording:
 * register hands the factory this class together with its package name and its one call activity
 * id, and the overridden getters return the same static arrays. No callee view ids are given,
 * while one callee view index is.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class FacebookLiteRecording extends ActivityCallRecording {
    public static final String kName = "facebook";
    public static final String kPackageName = "com.facebook.mlite";

    private static final String[] kIds = new String[] {
            kPackageName + "/.rtc.view.CallActivity"
    };
    /**
     * Null rather than an empty array, so anything calling getCalleeViewIds for this app receives
     * null and must handle it.
     */
    private static final String[] kCalleeViewIds = null;
    /**
     * The only callee hint this class supplies; getCalleeViewIndices returns this array as-is.
     */
    private static final int[] kCalleeViewIndicies = new int[] {
            3
    };

    public FacebookLiteRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(FacebookLiteRecording.class, kPackageName, kIds);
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
