package com.zxy.gensee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gensee.entity.InitParam;
import com.gensee.mobile.GSLiveActivity;

/** Entry to the SDK's mobile live screen. */
public class GenseeLive {
    private static Context appContext;

    public static void initConfiguration(Context context) { appContext = context; }

    public static Context getAppContext() { return appContext; }

    /** Opens the mobile live screen; publish joins as the publishing teacher. */
    public static void startLive(Activity activity, InitParam param, boolean publish) {
        activity.startActivity(new Intent(activity, GSLiveActivity.class)
                .putExtra(GSLiveActivity.EXTRA_PARAM, param).putExtra(GSLiveActivity.EXTRA_PUBLISH, publish));
    }
}
