/*
 * Describes the call screens of the com.whatsapp.w4b package for the recording service and
 * registers them with the factory. It reuses the recording name "whatsapp", which the other
 * WhatsApp package classes here share, so only the package name and the ids set it apart.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class WhatsAppBusinessRecording extends ActivityCallRecording
{
    public static final String kName = "whatsapp";
    public static final String kPackageName ="com.whatsapp.w4b";

    /**
     * The activity classes keep the com.whatsapp prefix although the package is com.whatsapp.w4b,
     * so each is written in full; a leading dot would expand to the wrong package.
     */
    private static final String[] kIds = new String[] {
            "com.whatsapp.w4b/com.whatsapp.VoipActivity",
            "com.whatsapp.w4b/com.whatsapp.VoipActivityV2",
            "com.whatsapp.w4b/com.whatsapp.voipcalling.VoipActivityV2",
            "com.whatsapp.w4b/com.whatsapp.calling.ui.VoipActivityV2",
            "com.whatsapp.w4b/com.whatsapp.calling.ui.VoipActivityV3",
            };

    private static final String[] kCalleeViewIds = new String[] {
            "com.whatsapp.w4b:id/title",
            "com.whatsapp.w4b:id/name",
            "com.whatsapp.w4b:id/contact_name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(WhatsAppBusinessRecording.class, kPackageName, kIds);
    }


    public WhatsAppBusinessRecording(Context context)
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
