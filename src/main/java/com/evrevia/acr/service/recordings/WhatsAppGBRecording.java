/*
 * Registers the com.gbwhatsapp package's five call activities and three callee view ids with the
 * factory under the shared recording name "whatsapp". It mirrors the other WhatsApp classes here,
 * with only the package prefix changed.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class WhatsAppGBRecording extends ActivityCallRecording
{
    public static final String kName = "whatsapp";
    public static final String kPackageName ="com.gbwhatsapp";

    /**
     * The class names start with com.whatsapp, not com.gbwhatsapp, so they are spelled out in
     * full; a leading dot would expand to com.gbwhatsapp instead.
     */
    private static final String[] kIds = new String[] {
            "com.gbwhatsapp/com.whatsapp.VoipActivity",
            "com.gbwhatsapp/com.whatsapp.VoipActivityV2",
            "com.gbwhatsapp/com.whatsapp.voipcalling.VoipActivityV2",
            "com.gbwhatsapp/com.whatsapp.calling.ui.VoipActivityV2",
            "com.gbwhatsapp/com.whatsapp.calling.ui.VoipActivityV3",
            };

    private static final String[] kCalleeViewIds = new String[] {
            "com.gbwhatsapp:id/title",
            "com.gbwhatsapp:id/name",
            "com.gbwhatsapp:id/contact_name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(WhatsAppGBRecording.class, kPackageName, kIds);
    }


    public WhatsAppGBRecording(Context context)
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
