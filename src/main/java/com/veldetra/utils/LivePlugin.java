/*
 * Cordova plug-in for live classes and replays. It handles its own action names and passes the
 * rest to the reflective dispatch it inherits. It is also the messenger side: GenseeBusinessImpl
 * receives this object at construction, and sendMsgToJs pushes its messages to the page through
 * one kept callback. Lifecycle and configuration events reach the inherited video handling first,
 * then the business object.
 */
package com.veldetra.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.alritec.commonlib.businessbridge.live.LiveGenseeMessagerInter;
import com.zxy.gensee.business.live.GenseeBusinessImpl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/** Page entry for live classes and replays; routes actions to GenseeBusinessImpl. */
public class LivePlugin extends BasePlugin implements LiveGenseeMessagerInter {
    /**
     * Created together with the plug-in object, so it gets its activity only through initialize in
     * pluginInitialize.
     */
    private final GenseeBusinessImpl business = new GenseeBusinessImpl(this);
    /**
     * Callback used for every message to the page. startLive always replaces it; other actions
     * only fill it when it is empty.
     */
    private CallbackContext callback;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        business.initialize(cordova.getActivity());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            // The whole argument array is passed on as JSON text for the business side to parse.
            // No result is sent here; the page hears back through sendMsgToJs.
            case "startLive": callback = callbackContext; business.startLive(args.toString()); break;
            case "vod": keep(callbackContext); business.vod(cordova.getActivity(), args.optString(0), args.optString(1)); break;
            // Actions that finish immediately answer success on their own callback.
            case "toast": business.toast(args.optString(0)); callbackContext.success(); break;
            case "hideDoc": business.hideDoc(args.optBoolean(0)); callbackContext.success(); break;
            case "leaveLive": keep(callbackContext); business.leaveLive(); break;
            case "chatLive": keep(callbackContext); business.chatLive(args.optString(0), args.optString(1)); break;
            case "qaLive": keep(callbackContext); business.qaLive(args.optString(0)); break;
            case "getCollect": business.getCollect(args.optBoolean(0)); callbackContext.success(); break;
            // Other names go to CordovaPlugin's JSONArray execute, which wraps the arguments and
            // reaches BasePlugin's CordovaArgs dispatch.
            default: return super.execute(action, args, callbackContext);
        }
        return true;
    }

    private void keep(CallbackContext c) {
        // The first kept callback stays in place until startLive replaces it.
        if (callback == null) callback = c;
    }

    @Override
    public Activity getActivity() {
        return cordova.getActivity();
    }

    @Override
    public void sendMsgToJs(String msg) {
        // Messages sent before any action has stored a callback are dropped.
        if (callback == null) return;
        PluginResult result = new PluginResult(PluginResult.Status.OK, msg);
        result.setKeepCallback(true);
        callback.sendPluginResult(result);
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        business.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        business.onResume(multitasking);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        business.onConfigurationChanged(newConfig);
    }
}
