/*
 * Describes the imo call screens for activity-based call recording. register passes the factory
 * this class, its package and four audio/video activity ids. The getters return these arrays and
 * the callee view ids. getCalleeViewIndices is not overridden here.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class ImoRecording extends ActivityCallRecording {
    public static final String kName = "imo";
    public static final String kPackageName = "com.imo.android.imoim";

    /**
     * All entries are relative class names; the "2" variants and the originals are listed side by
     * side.
     */
    private static final String[] kIds = new String[] {
            kPackageName + "/.av.ui.AVActivity2",
            kPackageName + "/.av.ui.AVActivity",
            kPackageName + "/.av.party.ui.AudioActivity2",
            kPackageName + "/.av.ui.AudioActivity",
    };

    /**
     * Two candidate views for the other party's name, built from kPackageName.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/text_view_name_outgoing",
            kPackageName + ":id/call_name_text_view"
    };

    public ImoRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(ImoRecording.class, kPackageName, kIds);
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
