/*
 * Registers the com.gbwhatsapp3 package's five call activities and three callee view ids with the
 * factory, using the shared recording name "whatsapp". Each WhatsApp class keeps its own arrays,
 * so an id change made to one has to be copied by hand to the others.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class WhatsAppOGRecording extends ActivityCallRecording
{
    public static final String kName = "whatsapp";
    public static final String kPackageName ="com.gbwhatsapp3";

    private static final String[] kIds = new String[] {
            "com.gbwhatsapp3/com.whatsapp.VoipActivity",
            "com.gbwhatsapp3/com.whatsapp.VoipActivityV2",
            "com.gbwhatsapp3/com.whatsapp.voipcalling.VoipActivityV2",
            "com.gbwhatsapp3/com.whatsapp.calling.ui.VoipActivityV2",
            "com.gbwhatsapp3/com.whatsapp.calling.ui.VoipActivityV3",
            };

    /**
     * The same three view names as the other WhatsApp classes, prefixed with com.gbwhatsapp3 so
     * they match that package's resource ids.
     */
    private static final String[] kCalleeViewIds = new String[] {
            "com.gbwhatsapp3:id/title",
            "com.gbwhatsapp3:id/name",
            "com.gbwhatsapp3:id/contact_name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(WhatsAppOGRecording.class, kPackageName, kIds);
    }


    public WhatsAppOGRecording(Context context)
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
