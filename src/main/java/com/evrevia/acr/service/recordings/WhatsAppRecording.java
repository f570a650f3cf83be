/*
 * Registers the com.whatsapp package's call activities and callee view ids with the factory under
 * the recording name "whatsapp", which the other WhatsApp package classes here also use.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class WhatsAppRecording extends ActivityCallRecording
{
    public static final String kName = "whatsapp";
    public static final String kPackageName ="com.whatsapp";

    /**
     * The leading-dot form works here because the classes sit under com.whatsapp, the same as the
     * package. The five entries match, one for one, the full names listed in the other WhatsApp
     * classes.
     */
    private static final String[] kIds = new String[] {
            "com.whatsapp/.VoipActivity"
            , "com.whatsapp/.VoipActivityV2"
            , "com.whatsapp/.voipcalling.VoipActivityV2"
            , "com.whatsapp/.calling.ui.VoipActivityV2"
            , "com.whatsapp/.calling.ui.VoipActivityV3"
    };

    private static final String[] kCalleeViewIds = new String[] {
            "com.whatsapp:id/title",
            "com.whatsapp:id/name",
            "com.whatsapp:id/contact_name",
    };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(WhatsAppRecording.class, kPackageName, kIds);
    }


    public WhatsAppRecording(Context context)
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
