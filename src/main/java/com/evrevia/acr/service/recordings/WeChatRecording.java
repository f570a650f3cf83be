/*
 * Registers WeChat's VoIP video activity with the factory under com.tencent.mm and supplies a long
 * list of candidate callee view ids to the inherited ActivityCallRecording logic. No call-info or
 * name-processing method is overridden, so everything besides the id lists comes from the base
 * class.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;

public class WeChatRecording extends ActivityCallRecording
{
    public static final String kName = "wechat";
    public static final String kPackageName ="com.tencent.mm";

    /**
     * A single entry in leading-dot form, expanded with com.tencent.mm.
     */
    private static final String[] kIds = new String[] {
        "com.tencent.mm/.plugin.voip.ui.VideoActivity",
    };

    /**
     * Forty short resource names, all under com.tencent.mm:id/. To cover another screen layout,
     * add an entry here. getCalleeViewIds returns this very array rather than a copy, so no other
     * member needs to change. It also means any caller that writes into the returned array alters
     * it for every instance.
     */
    private static final String[] kCalleeViewIds = new String[] {
            "com.tencent.mm:id/mp5",
            "com.tencent.mm:id/m0b",
            "com.tencent.mm:id/li8",
            "com.tencent.mm:id/kt0",
            "com.tencent.mm:id/lbo",
            "com.tencent.mm:id/l9n",
            "com.tencent.mm:id/jcg",
            "com.tencent.mm:id/jbu",
            "com.tencent.mm:id/ien",
            "com.tencent.mm:id/ie1",
            "com.tencent.mm:id/gtg",
            "com.tencent.mm:id/gu3",
            "com.tencent.mm:id/goo",
            "com.tencent.mm:id/gpa",
            "com.tencent.mm:id/gj7",
            "com.tencent.mm:id/gil",
            "com.tencent.mm:id/fp4",
            "com.tencent.mm:id/foa",
            "com.tencent.mm:id/fnn",
            "com.tencent.mm:id/fog",
            "com.tencent.mm:id/fce",
            "com.tencent.mm:id/fd8",
            "com.tencent.mm:id/fc_",
            "com.tencent.mm:id/fbg",
            "com.tencent.mm:id/exs",
            "com.tencent.mm:id/ex1",
            "com.tencent.mm:id/etr",
            "com.tencent.mm:id/eui",
            "com.tencent.mm:id/efz",
            "com.tencent.mm:id/ef8",
            "com.tencent.mm:id/dtz",
            "com.tencent.mm:id/dt8",
            "com.tencent.mm:id/dtj",
            "com.tencent.mm:id/dss",
            "com.tencent.mm:id/djd",
            "com.tencent.mm:id/dim",
            "com.tencent.mm:id/dnz",
            "com.tencent.mm:id/dn8",
            "com.tencent.mm:id/f4f",
            "com.tencent.mm:id/f3m",
            };

    public static void register(ActivityRecordingFactory factory)
    {
        factory.register(WeChatRecording.class, kPackageName, kIds);
    }


    public WeChatRecording(Context context)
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
