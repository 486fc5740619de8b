package com.zxy.studentapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.net.Uri;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.lang.reflect.Field;

/**
 * The app's start under Robolectric (see README): launches MainActivity and, given
 * -Dservice, -Daction and -Dargs (a JSON array), sends that call through the page's bridge
 * into PluginManager.exec, then prints each PluginResult and any started activity.
 * -Ddata gives the launching intent a deep link; -Dwait the seconds to wait for replies;
 * -Dmedia files (comma-separated) fill the gallery; -Dpick answers a system file picker;
 * -Dthen gives later calls to the same service; -Dscreen opens a screen with -Dextras.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            // -Dscreen opens one of the app's screens with -Dextras "key=value;..." and shows it.
            Intent intent = new Intent();
            for (String kv : System.getProperty("extras", "").split(";")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            Activity shown = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Started " + screen);
            print(shown.getWindow().getDecorView());
            return;
        }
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
        // The user allows what the app asks for; -Dmedia files are the gallery's (public DCIM),
        // and the host decodes a first frame for each video among them.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        gallery.mkdirs();
        for (String path : System.getProperty("media", "").split(",")) {
            if (path.isEmpty()) continue;
            File copy = new File(gallery, new File(path).getName());
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (path.endsWith(".mp4")) {
                Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
                ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
                ShadowMediaMetadataRetriever.addFrame(copy.getPath(), 0, frame);
            }
        }
        String origin = "file:///android_asset/www/index.html";
        // Bridge mode 0 (no-op): replies wait in the queue, as for a page that polls.
        String secret = bridge.promptOnJsPrompt(origin, "", "gap_init:0");
        // -Dthen: later calls to the same service, "action [args]" separated by ';', each after the wait.
        java.util.List<String> calls = new java.util.ArrayList<>();
        calls.add(System.getProperty("action", "") + " " + System.getProperty("args", "[]"));
        calls.addAll(java.util.Arrays.asList(System.getProperty("then", "").trim().split("\\s*;\\s*")));
        for (int i = 0; i < calls.size(); i++) {
            String[] call = calls.get(i).trim().split(" ", 2);
            if (call[0].isEmpty()) continue;
            String reply = bridge.promptOnJsPrompt(origin, call.length > 1 ? call[1].trim() : "[]",
                    "gap:[" + secret + ",\"" + service + "\",\"" + call[0] + "\",\"" + service + (i + 1) + "\"]");
            print(reply);
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("wait", "3")) * 1000);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // the clock follows the wait
                print(bridge.promptOnJsPrompt(origin, "0", "gap_poll:" + secret));
                ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
                if (started != null) {
                    System.out.println("Started activity: " + started.intent.getComponent() + " " + started.intent.getExtras());
                    if (started.requestCode >= 0) {
                        answer(activity, started.intent);
                    }
                }
                Thread.sleep(50);
            }
        }
    }

    private static void print(android.view.View v) {
        if (!v.isShown()) return;
        if (v instanceof android.webkit.WebView) System.out.println("Web view: " + Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) System.out.println("Text: " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) print(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Runs a started stand-in screen (stubs/ or the app's own) and hands its result back, as the
     * user finishing it would; a system picker is answered with the -Dpick file, else cancelled.
     */
    private static void answer(Activity activity, Intent intent) throws Exception {
        int code = Activity.RESULT_CANCELED;
        Intent result = null;
        if (intent.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ShadowActivity shadow = Shadows.shadowOf(Robolectric.buildActivity(screen, intent).setup().get());
            code = shadow.getResultCode();
            result = shadow.getResultIntent();
        } else if (!System.getProperty("pick", "").isEmpty()) {
            code = Activity.RESULT_OK;
            result = new Intent().setData(Uri.fromFile(new File(System.getProperty("pick"))));
        }
        System.out.println("Activity result: " + code + " " + (result == null ? null : result.getExtras()));
        Shadows.shadowOf(activity).receiveResult(intent, code, result);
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
