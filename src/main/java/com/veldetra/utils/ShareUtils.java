/*
 * Passes the id and type query parameters of the link that opened the activity to JavaScript as a
 * JSON string. Values from the launch intent are read in initialize, later links arrive through
 * onNewIntent, and both are sent on the callback saved by the getIntent action.
 */
package com.veldetra.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils extends CordovaPlugin {
    private static final String ACTION_GET_INTENT = "getIntent";
    private static final String RES_TAG = "id";
    private static final String TYPE_TAG = "type";


    /**
     * Static, so values survive plugin re-creation; "0" and "" are sent until a link with data
     * arrives.
     */
    private static String resourseID = "0";
    private static String type = "";

    /**
     * Holds one callback under the action name; each getIntent call replaces it.
     */
    private static Map<String, CallbackContext> contextMap = new HashMap<>();

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        try {
            Intent intent = cordova.getActivity().getIntent();
            Uri uri = intent.getData();

            if (uri != null) {
                // getQueryParameter returns null when the parameter is missing from the link.
                resourseID = uri.getQueryParameter(RES_TAG);
                type = uri.getQueryParameter(TYPE_TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        //获取分享的数据
        if (ACTION_GET_INTENT.equals(action)) {
            contextMap.put(ACTION_GET_INTENT, callbackContext);
            // Answers at once with the current values, even the defaults.
            buildShareMessage(resourseID, type, contextMap.get(ACTION_GET_INTENT));
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                resourseID = uri.getQueryParameter(RES_TAG);
                type = uri.getQueryParameter(TYPE_TAG);
                // Pushes the new values only if JavaScript has already called getIntent.
                buildShareMessage(resourseID, type, contextMap.get(ACTION_GET_INTENT));
            }
        } catch (Exception e) {
        }
    }

    public void buildShareMessage(String id, String type, CallbackContext callbackContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the key for a null value, so a missing parameter leaves that
            // field out.
            jsonObject.put(RES_TAG, id);
            jsonObject.put(TYPE_TAG, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject.toString());
            // Keeping the callback lets each later link be delivered on it.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }
    }

}
