/*
 * Cordova plug-in that dispatches page actions by reflection to a media controller and a video
 * controller, both created in pluginInitialize. execute stores the latest callback and handles one
 * action directly. Otherwise it invokes the first controller, media before video, that has a
 * public method named after the action taking CordovaArgs and CallbackContext. Returning false
 * tells Cordova the action is unknown. Activity results go to the media controller, while
 * lifecycle and configuration events go to the video controller.
 */
package com.veldetra.utils;

import android.content.Intent;
import android.content.res.Configuration;

import com.zxy.studentapp.business.media.controller.MediaController;
import com.zxy.studentapp.business.video.VideoControllerImpl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Cordova entry point: routes page actions to the media and video controllers by method name. */
public class BasePlugin extends CordovaPlugin {
    /**
     * Overwritten on every execute call, so it holds the callback of the page's most recent
     * action.
     */
    public CallbackContext currentCallbackContext;
    protected MediaController mediaController;
    protected VideoControllerImpl videoController;

    @Override
    protected void pluginInitialize() {
        mediaController = new MediaController(this, cordova);
        videoController = new VideoControllerImpl(this);
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        currentCallbackContext = callbackContext;
        // Called with the arguments only and outside the reflective lookup, so no callback reaches
        // the controller for this action.
        if ("updateQuestionBarrageInfo".equals(action) && videoController != null) {
            videoController.updateQuestionBarrageInfo(args);
            return true;
        }
        for (Object target : new Object[]{mediaController, videoController}) {
            if (target == null) continue;
            Method m;
            try {
                // getMethod finds public methods only, inherited ones included. For action "foo",
                // it looks for foo(CordovaArgs, CallbackContext) on the controller's runtime
                // class.
                m = target.getClass().getMethod(action, CordovaArgs.class, CallbackContext.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                m.invoke(target, args, callbackContext);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                if (c instanceof JSONException) throw (JSONException) c;
                if (c instanceof RuntimeException) throw (RuntimeException) c;
                throw new RuntimeException(c);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Stops at the first controller that has the method, so the video controller is not
            // asked when the media controller matches.
            return true;
        }
        return false;
    }

    /**
     * Sends an OK result with keepCallback set so the page's callback stays open for further
     * messages; a null callback is ignored.
     */
    public void sendMessageToJSBySelfCallback(String message, CallbackContext callbackContext) {
        if (callbackContext == null) return;
        PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (mediaController != null) mediaController.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        if (videoController != null) videoController.ActivityOnResume(multitasking);
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        if (videoController != null) videoController.ActivityOnPause(multitasking);
    }

    @Override
    public void onDestroy() {
        if (videoController != null) videoController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoController != null) videoController.onConfigurationChanged(newConfig);
    }
}
