package com.zxy.studentapp.business.umeng;

import android.content.Context;
import android.util.Log;

/** Entry point of the analytics SDK setup: keeps the init parameters and the log switch. */
public class PGCommonSDK {
    private static boolean logEnabled;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        if (logEnabled) Log.d("PGCommonSDK", "init key=" + appKey + " channel=" + channel + " type=" + deviceType);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
