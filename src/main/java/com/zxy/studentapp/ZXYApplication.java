/*
 * Sets up app-wide services when the process starts. attachBaseContext installs MultiDex first.
 * onCreate then initializes the utility library, the LitePal database, an activity tracker, OpenCV
 * and the QR detector. The public init() repeats some of these and also sets up the X5 web engine,
 * Umeng and crash reporting. getCurrentActivity reads from the tracker that onCreate creates.
 */
package com.zxy.studentapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zbar.lib.QrCodeUtils.WeChatQRCodeDetector;
import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.business.ActivitLifecycleImpl;
import com.zxy.studentapp.business.umeng.PGCommonSDK;

import java.util.HashMap;

import org.litepal.LitePal;
import org.opencv.OpenCV;

public class ZXYApplication extends Application {
    /**
     * Becomes true only when initUmeng takes its branch, which happens only when test_dev is
     * non-empty.
     */
    public static boolean isUmengInit;

    private ActivitLifecycleImpl activitLifecycle;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        initLogTools();
        LitePal.initialize(this);
        // Creates the tracker that getCurrentActivity relies on, so it has to run before anything
        // asks for the current activity.
        initLifeCycle();
        PhoneUtils.closeAndroidPDialog();
        registerActivityLifecycleCallbacks(callbacks);
        OpenCV.initAsync(getApplicationContext());
        WeChatQRCodeDetector.init(getApplicationContext());
    }
    Application.ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 集中初始化在这里
     */
    public void init() {
        Utils.init(this);
        initLogTools();
        initX5startup();
        initUmeng();
        CrashReport.initCrashReport(this);
        OpenCV.initAsync(getApplicationContext());
        WeChatQRCodeDetector.init(getApplicationContext());
    }

    private void initUmeng() {
        String test_dev = "";
        if (!TextUtils.isEmpty(test_dev)) {
            isUmengInit = true;
            PGCommonSDK.setLogEnabled(true);
            // Umeng setup and the log switch run only inside this branch.
            PGCommonSDK.init(this, "", "Umeng", 1, "");
        }
    }

    private void initLogTools() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化x5
     */
    private void initX5startup() {
        HashMap<String, Object> map = new HashMap<>();
        // These TBS loader settings must be passed before the X5 core is loaded to have any
        // effect.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        Log.e("tbs", "initX5startup: " + QbSdk.getTbsVersion(getApplicationContext()));
    }

    private void initQnrtc() {
    }

    private void initLifeCycle() {
        activitLifecycle = new ActivitLifecycleImpl();
        registerActivityLifecycleCallbacks(activitLifecycle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes from secondary dex files available to
        // the initialization code.
        MultiDex.install(base);
    }

    public Activity getCurrentActivity() {
        // Throws a NullPointerException if called before onCreate has run initLifeCycle.
        return activitLifecycle.getCurrentActivity();
    }
}
