/*
 * Describes Viber's call screen for the recording service and registers it with the factory. It
 * also cleans callee names passed to processCalleeName by trimming a trailing asterisk.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class ViberRecording extends ActivityCallRecording
{
    public static final String kName = "viber";
    public static final String kPackageName ="com.viber.voip";

    private static final String[] kIds = new String[] {
            "com.viber.voip/.phone.PhoneFragmentActivity",
            };

    private static final String[] kCalleeViewIds = new String[] {
            "com.viber.voip:id/phone_caller_name",
            "com.viber.voip:id/name",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(ViberRecording.class, kPackageName, kIds);
    }


    public ViberRecording(Context context)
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

    /**
     * Removes only one trailing "*": "Anna*" becomes "Anna" and "Anna**" becomes "Anna*", while ""
     * and "Anna" come back unchanged. The name must not be null, because endsWith is called on it
     * directly.
     */
    @Override
    public String processCalleeName(String name)
    {
        if(name.endsWith("*")) {
            return name.substring(0, name.length() - 1);
        }
        else {
            return name;
        }
    }
}
