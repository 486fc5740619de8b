package com.zxy.studentapp;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The app's start under Robolectric (see README): launches MainActivity and, given
 * -Dservice, -Daction and -Dargs (a JSON array), sends that call through the page's bridge
 * into PluginManager.exec, then prints each PluginResult and any started activity.
 * -Ddata gives the launching intent a deep link; -Dwait the seconds to wait for replies.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        String data = System.getProperty("data");
        if (data != null && !data.isEmpty()) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        CordovaWebView appView = (CordovaWebView) field(activity, "appView");
        CordovaBridge bridge = (CordovaBridge) field(appView.getEngine(), "bridge");
        String service = System.getProperty("service");
        if (service == null || service.isEmpty()) {
            return;
        }
        String origin = "file:///android_asset/www/index.html";
        // Bridge mode 0 (no-op): replies wait in the queue, as for a page that polls.
        String secret = bridge.promptOnJsPrompt(origin, "", "gap_init:0");
        String callbackId = service + "1";
        String reply = bridge.promptOnJsPrompt(origin, System.getProperty("args", "[]"),
                "gap:[" + secret + ",\"" + service + "\",\"" + System.getProperty("action", "")
                        + "\",\"" + callbackId + "\"]");
        print(reply);
        long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("wait", "3")) * 1000);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            print(bridge.promptOnJsPrompt(origin, "0", "gap_poll:" + secret));
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("Started activity: " + started.getComponent() + " " + started.getExtras());
            }
            Thread.sleep(50);
        }
    }

    private static void print(String messages) {
        if (messages != null && !messages.isEmpty()) {
            System.out.println("PluginResult: " + messages);
        }
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
