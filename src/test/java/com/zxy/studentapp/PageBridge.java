package com.zxy.studentapp;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Test helper: MainActivity with the page's side of Cordova's bridge, as AppStart drives it. */
public class PageBridge {
    private static final String ORIGIN = "file:///android_asset/www/index.html";
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final CordovaBridge bridge;
    private final String secret;
    private int calls;

    public PageBridge(Intent launch) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        CordovaWebView appView = (CordovaWebView) field(activity, "appView");
        bridge = (CordovaBridge) field(appView.getEngine(), "bridge");
        secret = bridge.promptOnJsPrompt(ORIGIN, "", "gap_init:0");
    }

    public PageBridge() throws Exception {
        this(new Intent(Intent.ACTION_MAIN));
    }

    /** Sends service.action(args) as the page does; returns the replies queued so far. */
    public String exec(String service, String action, String args) {
        String reply = bridge.promptOnJsPrompt(ORIGIN, args,
                "gap:[" + secret + ",\"" + service + "\",\"" + action + "\",\"" + service + (++calls) + "\"]");
        return (reply == null ? "" : reply) + poll();
    }

    /** Replies the page has not yet fetched, after the main looper ran. */
    public String poll() {
        ShadowLooper.idleMainLooper();
        String reply = bridge.promptOnJsPrompt(ORIGIN, "0", "gap_poll:" + secret);
        return reply == null ? "" : reply;
    }

    /** Polls until the replies contain text, or the seconds pass; returns all replies seen. */
    public String await(String text, double seconds) throws InterruptedException {
        StringBuilder seen = new StringBuilder();
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!seen.toString().contains(text) && System.currentTimeMillis() < end) {
            seen.append(poll());
            Thread.sleep(20);
        }
        return seen.toString();
    }

    /** Next screen the app started for a result, or null. */
    public ShadowActivity.IntentForResult started() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs a started screen as the user finishing it would, and hands its result back. */
    public void answer(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowActivity shadow = Shadows.shadowOf(Robolectric.buildActivity(screen, intent).setup().get());
        Shadows.shadowOf(activity).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    public static Object field(Object target, String name) throws Exception {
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
