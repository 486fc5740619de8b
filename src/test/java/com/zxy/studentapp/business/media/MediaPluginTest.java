/*
 * Tests BasePlugin's media actions from the page's side, with a fresh bridge, granted permissions,
 * a DCIM gallery and a loopback server for each test. The server records every request's path and
 * body and replies {"saved": path}. initUi, openShortVideo and chooseVideoCover go in as JSON
 * args. The screens they start are either run to their result or answered directly, and the tests
 * then check upload bodies and queued replies.
 */
package com.zxy.studentapp.business.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.kanade.recorder.RecorderResult;
import com.sun.net.httpserver.HttpServer;
import com.zxy.studentapp.PageBridge;
import com.zxy.studentapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's media calls through BasePlugin, with a local server taking the uploads. */
@RunWith(RobolectricTestRunner.class)
public class MediaPluginTest {
    private HttpServer server;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private String url;
    private PageBridge page;
    private File gallery;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so binary multipart bodies keep markers such
            // as JFIF and ftyp findable with contains.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Every request is recorded whatever its path or method, so uploads.size() counts all
            // calls made to the server.
            uploads.add(exchange.getRequestURI().getPath() + " " + body);
            // Echoing the path lets tests match a reply such as "/img" to the upload that caused
            // it.
            byte[] reply = ("{\"saved\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Granting on the application lets the plugin's permission checks pass with no prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // Files created here in public DCIM are what the gallery screen lists.
        gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        gallery.mkdirs();
        page = new PageBridge();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes "content of <name>" so each upload can be traced to its source, and registers an 8×6
     * frame so that frame extraction succeeds for any file.
     */
    private File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("content of " + name).getBytes());
        }
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        return f;
    }

    /** Sends initUi, waits for the screen it starts, and answers it as the user would. */
    private Intent pick(String args) throws Exception {
        // Returns the started intent without answering it; callers either answer it or deliver a
        // result themselves.
        page.exec("BasePlugin", "initUi", args);
        IntentForResult started = null;
        // Polls up to 250 × 20 ms, about 5 seconds; if no screen starts, started stays null and
        // .intent throws.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            started = page.started();
        }
        return started.intent;
    }

    @Test
    public void photoPicksFromGalleryAndUploads() throws Exception {
        file(gallery, "a.jpg");
        file(gallery, "b.mp4");
        Intent selector = pick("[{\"type\":\"photo\",\"num\":2,\"url\":\"" + url + "/img\"}]");
        // For a photo request the selector carries type 1.
        assertEquals(1, selector.getIntExtra("type", 0));
        // Running the selector to its result picks from the gallery; for this photo request only
        // a.jpg reaches the server, even though num is 2.
        page.answer(selector);
        String replies = page.await("saved", 10);
        assertTrue(replies, replies.contains("{\"saved\":\"/img\"}"));
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("content of a.jpg"));
    }

    @Test
    public void photoByCameraTakesAPicture() throws Exception {
        Intent camera = pick("[{\"type\":\"photo\",\"num\":1,\"byCamera\":true,\"url\":\"" + url + "/cam\"}]");
        // byCamera starts the capture screen with takePhotoOnly set.
        assertTrue(camera.getBooleanExtra("takePhotoOnly", false));
        page.answer(camera);
        assertTrue(page.await("saved", 10).contains("/cam"));
        // JFIF in the body shows that a JPEG was produced and sent.
        assertTrue(uploads.get(0).contains("JFIF"));
    }

    @Test
    public void albumVideoAndDocumentUpload() throws Exception {
        file(gallery, "a.jpg");
        file(gallery, "b.mp4");
        // onlyAlbumVideo gives the selector type 3, and the body that gets uploaded is b.mp4's
        // content.
        Intent album = pick("[{\"type\":\"video\",\"num\":1,\"onlyAlbumVideo\":true,\"url\":\"" + url + "/video\"}]");
        assertEquals(3, album.getIntExtra("type", 0));
        page.answer(album);
        String replies = page.await("saved", 10);
        assertTrue(replies, replies.contains("/video"));
        assertTrue(uploads.get(0).contains("content of b.mp4"));

        // A new bridge means a fresh activity, so the document picker becomes the next started
        // screen.
        page = new PageBridge();
        Intent picker = pick("[{\"type\":\"file\",\"url\":\"" + url + "/doc\",\"keyurl\":\"" + url + "/key\"}]");
        // The file type opens the system document picker, which has no component to run, so the
        // result is delivered directly with a file Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File doc = file(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Shadows.shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        replies = page.await("saved", 10);
        assertTrue(replies, replies.contains("/doc"));
        // Index 1 is used because uploads still holds the video from the first half.
        assertTrue(uploads.get(1).contains("content of notes.txt"));
    }

    @Test
    public void shortVideoRecordsAndUploads() throws Exception {
        page.exec("BasePlugin", "openShortVideo", "[{\"type\":\"video\",\"num\":1,\"url\":\"" + url + "/short\"}]");
        Intent recorder = page.started().intent;
        page.answer(recorder);
        String replies = page.await("saved", 10);
        // The reply must contain both s1 and the path, and the body contains ftyp, the MP4 box
        // marker.
        assertTrue(replies, replies.contains("s1") && replies.contains("/short"));
        assertTrue(uploads.get(0).contains("ftyp"));

        // A recording that is gone by the time it is transcoded: the failure is shown, nothing sent.
        page = new PageBridge();
        page.exec("BasePlugin", "openShortVideo", "[{\"type\":\"video\",\"num\":1,\"url\":\"" + url + "/short\"}]");
        recorder = page.started().intent;
        // gone.mp4 is never created, so transcoding it fails.
        File gone = new File(page.activity.getCacheDir(), "gone.mp4");
        Shadows.shadowOf(page.activity).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("arg_result", new RecorderResult(gone.getPath())));
        // Waits one second for text that never arrives, giving the failure toast time to post.
        page.await("never", 1);
        assertEquals(page.activity.getString(R.string.ffmpeg_trans_fail), ShadowToast.getTextOfLatestToast());
        // Still one upload, the one from the first half.
        assertEquals(1, uploads.size());
    }

    @Test
    public void videoCoverNeedsAnExistingLocalVideo() throws Exception {
        // First there is no localIndexPath, then a path that does not exist; each gives its own
        // toast and neither uploads anything.
        page.exec("BasePlugin", "chooseVideoCover", "[{\"type\":\"photo\",\"url\":\"" + url + "/cover\"}]");
        ShadowLooper.idleMainLooper();
        assertEquals(page.activity.getString(R.string.not_oright_local_path), ShadowToast.getTextOfLatestToast());
        page.exec("BasePlugin", "chooseVideoCover", "[{\"type\":\"photo\",\"url\":\"" + url + "/cover\",\"localIndexPath\":\"/nowhere.mp4\"}]");
        ShadowLooper.idleMainLooper();
        assertEquals(page.activity.getString(R.string.not_local_path), ShadowToast.getTextOfLatestToast());
        assertTrue(uploads.isEmpty());

        // A gallery file with a registered frame lets a cover be extracted and sent as a JPEG.
        File video = file(gallery, "lesson.mp4");
        String replies = page.exec("BasePlugin", "chooseVideoCover", "[{\"type\":\"photo\",\"url\":\"" + url + "/cover\",\"localIndexPath\":\"" + video + "\"}]");
        // The reply may already be in exec's own batch, so this waits only when it is not.
        replies += replies.contains("saved") ? "" : page.await("saved", 10);
        assertTrue(replies, replies.contains("/cover"));
        assertTrue(uploads.get(0).contains("JFIF"));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        Intent selector = pick("[{\"type\":\"photo\",\"num\":1,\"url\":\"" + url + "/img\"}]");
        // A cancelled result with no data queues no reply and sends no upload, so after one second
        // await returns "".
        Shadows.shadowOf(page.activity).receiveResult(selector, Activity.RESULT_CANCELED, null);
        assertEquals("", page.await("never", 1));
        assertTrue(uploads.isEmpty());
    }
}
