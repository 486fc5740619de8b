/*
 * The contract LivePlugin calls on its business handler. Page actions such as start, replay, chat,
 * questions and leave, plus the activity's lifecycle and configuration events, are forwarded to
 * these methods.
 */
package com.alritec.commonlib.businessbridge.live;

import android.app.Activity;
import android.content.res.Configuration;

/** What the live plug-in asks of the live business handler. */
public interface LiveGenseeBusinessInter {
    void initialize(Activity activity);
    void vod(Activity activity, String vodId, String vodPwd);
    void toast(String msg);
    void hideDoc(boolean hide);
    void leaveLive();
    void startLive(String data);
    void chatLive(String content, String time);
    void qaLive(String content);
    void getCollect(boolean iscollect);
    void onConfigurationChanged(Configuration config);
    void onDestroy();
    /**
     * The multitasking flag is passed on unchanged from Cordova's pause and resume callbacks.
     */
    void onPause(boolean multitasking);
    void onResume(boolean multitasking);
}
