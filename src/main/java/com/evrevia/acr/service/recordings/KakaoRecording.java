/*
 * Describes KakaoTalk's voice and face-talk call screens for activity-based call recording.
 * register gives the factory this class, its package and seven activity ids. The getters return
 * the static arrays. Callee view indices come from the inherited getCalleeViewIndices.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class KakaoRecording extends ActivityCallRecording {
    public static final String kName = "kakao";
    public static final String kPackageName = "com.kakao.talk";

    /**
     * CecallActivity and CeCallActivity differ only in letter case, so both spellings appear as
     * separate entries.
     */
    private static final String[] kIds = new String[] {
        kPackageName + "/.vox.ui.cecall.CecallActivity",
        kPackageName + "/.vox.ui.cecall.CeCallActivity",
        kPackageName + "/.vox.vox30.ui.cecall.CeCallActivity",
        kPackageName + "/.vox.vox20.activity.VoxVoiceTalkActivity",
        kPackageName + "/.vox.vox20.activity.VoxFaceTalkActivity",
        kPackageName + "/.vox.activity.VoxFaceTalkActivity",
        kPackageName + "/.vox.activity.VoxVoiceTalkActivity",
    };

    /**
     * Nine view ids under three prefixes, com.kakao.talk.vox_main, com.kakao.talk.vox and
     * kPackageName; only the last three are built from the constant. friend_info and friendInfo
     * both appear, which covers underscore and camel-case forms.
     */
    private static final String[] kCalleeViewIds = new String[] {
            "com.kakao.talk.vox_main:id/tv_profile_name",
            "com.kakao.talk.vox_main:id/tv_waiting_title",
            "com.kakao.talk.vox:id/tv_profile_name",
            "com.kakao.talk.vox:id/tv_waiting_title",
            "com.kakao.talk.vox:id/friend_info",
            "com.kakao.talk.vox:id/friendInfo",
            kPackageName + ":id/friendInfo",
            kPackageName + ":id/incomingFriendInfo",
            kPackageName + ":id/friend_info"
    };

    public KakaoRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(KakaoRecording.class, kPackageName, kIds);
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
