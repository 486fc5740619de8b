// Stand-in for the Gensee SDK replay site (not served by any registry): resolves a replay id.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.InitParam;

public class VodSite {
    private static boolean inited;

    public static void init(Context context, Object callback) { inited = true; }

    public static boolean isInited() { return inited; }

    public VodSite(Context context) { }

    /** Returns the replay object id for the room and password; the stand-in keeps the given id. */
    public String getVodObject(InitParam param, String vodId) { return vodId; }
}
