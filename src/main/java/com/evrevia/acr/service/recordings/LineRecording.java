/*
 * Describes the full Line app's call screens for activity-based call recording. register gives the
 * factory this class, its package and four activity ids. The getters return those and five callee
 * view ids. kName is "line", the same name LineLiteRecording passes to its superclass.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class LineRecording extends ActivityCallRecording {
    public static final String kName = "line";
    public static final String kPackageName = "jp.naver.line.android";

    /**
     * The first id is relative to the package; the other three name classes in com.linecorp
     * packages, so they are written fully qualified.
     */
    private static final String[] kIds = new String[] {
            kPackageName + "/.freecall.FreeCallActivity",
            kPackageName + "/com.linecorp.voip.ui.freecall.FreeCallActivity",
            kPackageName + "/com.linecorp.voip.ui.base.VoIPServiceActivity",
            kPackageName + "/com.linecorp.voip2.service.VoIPServiceActivity"
    };

    /**
     * Five candidate name views covering voip, video and voice call layouts, all built from
     * kPackageName.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/voipcall_target_name",
            kPackageName + ":id/videocall_target_name",
            kPackageName + ":id/voicecall_target_name",
            kPackageName + ":id/videocall_name",
            kPackageName + ":id/peer_name"
    };

    public LineRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(LineRecording.class, kPackageName, kIds);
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
