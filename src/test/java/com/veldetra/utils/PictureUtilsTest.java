/*
 * Robolectric test of the PictureUtils plugin. A denied camera permission must open no further
 * screen, while a granted one must open the image selector. The picked pictures must then be
 * uploaded one by one to a local server whose replies come back to the page. An upload to a
 * failing URL must produce an " s0" reply.
 */
package com.veldetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {
    /** Answers each permission screen the page opened with result; returns the next other screen, or null. */
    private static IntentForResult answerPermissions(PageBridge page, int result) {
        // Loops until page.started() returns null.
        for (IntentForResult next; (next = page.started()) != null; ) {
            // An explicit component marks a real screen; the permission request intent has none
            // and is answered instead.
            if (next.intent.getComponent() != null) {
                return next;
            }
            String[] names = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Every requested permission gets the same result: 0 is
            // PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
            int[] results = new int[names.length];
            Arrays.fill(results, result);
            // The answer is delivered as the platform's permission result intent, keyed by the
            // request extras.
            Shadows.shadowOf(page.activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
        return null;
    }

    @Test
    public void permissionThenSelectorUploadsEachPictureOrRepliesZero() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each request body, answers 200 only on /up and 500 elsewhere, and replies "got"
        // with the running upload count, so the first two uploads get got1 and got2.
        server.createContext("/", ex -> {
            uploads.add(new String(ex.getRequestBody().readAllBytes()));
            // A length of 0 makes the response chunked, so the body can be written after the
            // headers.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/up") ? 200 : 500, 0);
            ex.getResponseBody().write(("got" + uploads.size()).getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two small files in the public DCIM folder supply the pictures whose bytes the uploads
        // must carry.
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        gallery.mkdirs();
        Files.write(new File(gallery, "a.jpg").toPath(), "picture a".getBytes());
        Files.write(new File(gallery, "b.jpg").toPath(), "picture b".getBytes());
        PageBridge page = new PageBridge();
        page.exec("PictureUtils", "permission", "[]");
        // permission must ask for CAMERA first.
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(page.activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denying must open no further screen.
        assertEquals(null, answerPermissions(page, -1));

        // Arguments are the upload URL and 2; after a denial, this first request must open no
        // selector either.
        page.exec("PictureUtils", "photoMultiple", "[\"" + url + "/up\",2]");
        assertEquals(null, answerPermissions(page, -1));
        page.exec("PictureUtils", "photoMultiple", "[\"" + url + "/up\",2]");
        // The grant is also recorded on the application shadow, so checks of the held permission
        // pass from here on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult selector = answerPermissions(page, 0);
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        page.answer(selector.intent);
        // Waits for both upload replies, in order.
        String r = page.await("[got1, got2]", 10);
        assertTrue(r, r.contains(" s1") && r.contains("[got1, got2]"));
        // Uploads are multipart bodies carrying the original file name and content, a before b.
        assertTrue(uploads.get(0).contains("filename=\"a.jpg\"") && uploads.get(0).contains("picture a")
                && uploads.get(1).contains("picture b"));

        // /broken gets a 500, so this single upload must be reported with " s0".
        page.exec("PictureUtils", "photoSingal", "[\"" + url + "/broken\",1]");
        // No permission screen comes first this time, because CAMERA is already granted.
        page.answer(page.started().intent);
        r = page.await(" s0", 10);
        // The text that await returns must still hold the earlier " s1" as well as the new " s0".
        assertTrue(r, r.contains(" s1") && r.contains(" s0"));
        server.stop(0);
    }
}
