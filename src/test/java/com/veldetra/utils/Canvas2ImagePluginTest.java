/*
 * Robolectric test of the Canvas2ImagePlugin through the page bridge. It saves a generated PNG
 * sent as base64 and downloads the same PNG twice from a local HTTP server. It then checks the
 * error replies for empty data and for a name that is not a URL.
 */
package com.veldetra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.zxy.studentapp.PageBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Canvas2ImagePluginTest {
    private PageBridge page;

    /**
     * Sends a one-element JSON array; if the first reply lacks expect, appends what page.await
     * returns for it, with a limit of 5.
     */
    private String call(String action, String arg, String expect) throws InterruptedException {
        String r = page.exec("Canvas2ImagePlugin", action, "[\"" + arg + "\"]");
        return r.contains(expect) ? r : r + page.await(expect, 5);
    }

    @Test
    public void savesBase64AndUrlImagesAndRejectsBadArguments() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One 4x3 PNG is both the base64 payload and the served file, so downloads can be compared
        // byte for byte.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 picks a free local port, which the URL below reads back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = png.toByteArray();
            // Paths under /big get the same bytes plus 9 trailing zero bytes, so that download
            // differs from the real PNG.
            if (ex.getRequestURI().getPath().startsWith("/big")) body = java.util.Arrays.copyOf(body, body.length + 9);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        page = new PageBridge();
        File dir = page.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // NO_WRAP keeps the base64 on one line, and its characters need no escaping inside the
        // JSON string that call builds.
        String r = call("saveImageDataToLibrary", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), ".png");
        // The saved path is taken as the rest of the reply from the first dir/c2i_ onward.
        String saved = r.substring(r.indexOf(dir + "/c2i_")).trim();
        assertTrue(r, saved.endsWith(".png") && new File(saved).length() > 0);

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/cover.png?v=2";
        // The padded download runs first; the check below then requires the exact download to
        // leave cover.png holding only the PNG's bytes, with the query string left out of the
        // name.
        call("saveFileByUrl", url.replace("/img/", "/big/"), "cover.png");
        // The reply is expected to contain the path with a doubled slash between dir and the name.
        assertTrue(call("saveFileByUrl", url, "cover.png").contains(dir + "//cover.png"));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(dir, "cover.png").toPath()));

        assertTrue(call("saveImageDataToLibrary", "", "Missing base64 string").contains("Missing base64 string"));
        // A bare file name, not a URL, has to produce the download-failed reply.
        assertTrue(call("saveFileByUrl", "cover.png", "The image donwload failed").contains("The image donwload failed"));
        server.stop(0);
    }
}
