/*
 * Describes the Mail.Ru messenger's call screens for activity-based call recording. register
 * passes the factory this class, its package and two activity ids. The getters return them
 * together with one callee view id.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class MailRuRecording extends ActivityCallRecording {
    public static final String kName = "mailru";
    public static final String kPackageName = "ru.mail";

    /**
     * Both class names end in an underscore; they are kept exactly as given.
     */
    private static final String[] kIds = new String[] {
            kPackageName + "/.instantmessanger.flat.voip.CallActivity_",
            kPackageName + "/.instantmessanger.flat.voip.IncallActivity_"
    };
    /**
     * A single generic "title" view id under kPackageName.
     */
    private static final String[] kCalleeViewIds = new String[] {
            kPackageName + ":id/title"
    };

    public MailRuRecording(Context context) {
        super(kName, context);
    }

    public static void register(final ActivityRecordingFactory af) {
        af.register(MailRuRecording.class, kPackageName, kIds);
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
